package cn.eltelio.zqb.view;

import android.content.Intent;
import android.view.View;

import cn.eltelio.app.LockScreenActivity;

import com.xd.sdk.utils.L;

/**
 * Opens LockScreenActivity from the owning activity. addFlags combines both flags instead of
 * replacing one with the other.
 */
final class LockScreenClickListener implements View.OnClickListener {
	final HomeListView homeView;

	LockScreenClickListener(HomeListView homeView2) {
		this.homeView = homeView2;
	}

	@Override
	public final void onClick(View v) {
		Intent localIntent = new Intent(this.homeView.activity,
				LockScreenActivity.class);
		localIntent.addFlags(268435456);
		localIntent.addFlags(262144);
		this.homeView.activity.startActivity(localIntent);
		L.i("start LockScreenActivity");
	}
}
