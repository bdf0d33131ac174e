/*
 * Posted to the list after the first page loads. It starts the activity's services, then either
 * shows the server notice, whose button calls reload(), or calls reload() directly unless
 * noticeShown is already set.
 */
package cn.eltelio.zqb.view;

import android.text.Html;
import android.text.TextUtils;

import com.xd.sdk.utils.L;

import kf156.application.MyApplication;
import kf156.view.MessageDialog;

final class BoutiqueRunnable implements Runnable {

	final HomeListView homeView;

	BoutiqueRunnable(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void run() {
		L.i(" listView.post");
		this.homeView.activity.startServices();
		if (!TextUtils.isEmpty(MyApplication.userInfo.notice)) {
			MessageDialog.showAlertWithTitle("公告", this.homeView.activity,
					Html.fromHtml(MyApplication.userInfo.notice), "确定",
					new NoticeClickListener(this.homeView));
		} else if (!this.homeView.noticeShown) {
			L.w("here");
			this.homeView.reload();
		}
		this.homeView.noticeShown = true;
	}
}
