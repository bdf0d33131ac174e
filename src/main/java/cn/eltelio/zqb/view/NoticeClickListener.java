package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import com.xd.sdk.utils.L;

/**
 * Any button of the notice dialog triggers the points animation.
 */
final class NoticeClickListener implements DialogInterface.OnClickListener {
	final HomeListView homeView;

	NoticeClickListener(HomeListView paramHomeView2) {
		this.homeView = paramHomeView2;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		L.w("which=" + paramInt);
		this.homeView.reload();
	}
}
