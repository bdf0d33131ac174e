/*
 * Button handler for the notice dialog shown by BoutiqueRunnable; any button logs its code and
 * runs reload() to animate points.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import com.xd.sdk.utils.L;

final class NoticeClickListener implements DialogInterface.OnClickListener {
	final HomeListView homeView;

	NoticeClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		L.w("which=" + which);
		this.homeView.reload();
	}
}
