/*
 * Opens LockScreenActivity when the lockscreen image set up on the first page is tapped.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.view.View;

import cn.eltelio.app.LockScreenActivity;

import com.xd.sdk.utils.L;

final class LockScreenClickListener implements View.OnClickListener {
	final HomeListView homeView;

	LockScreenClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.homeView.activity,
				LockScreenActivity.class);
		// NEW_TASK starts it in its own task; NO_USER_ACTION suppresses the caller's user-leave
		// hint.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		this.homeView.activity.startActivity(intent);
		L.i("start LockScreenActivity");
	}
}
