/*
 * Handles the detail page's install button. For type 14 it tries, in order: starting the installed
 * app, installing the saved file when the state code is 3, resetting a matching label, or queueing
 * a download when a network exists. Other types open the task URL in a web view.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.Button;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.Analytics;

final class InstallClickListener implements View.OnClickListener {
	final AppDetailView detailView;
	private final AppInfo appInfo;

	InstallClickListener(AppDetailView detailView,
			AppInfo appInfo) {
		this.detailView = detailView;
		this.appInfo = appInfo;
	}

	@Override
	public final void onClick(View view) {
		Button installButton = (Button) view;
		if (this.detailView.item.type == 14) {
			// reward is zeroed before branching, so it is zero on every path, even when nothing
			// starts.
			this.appInfo.reward=0;
			if (AppUtils.isInstalled(this.detailView.activity, this.appInfo.packageName)) {
				this.detailView.activity.startNewUserTask(this.appInfo);
			} else if (AppDownloadManager.getAppState(this.appInfo.id) == 3) {
				AppDownloadManager.install(AppDownloadManager
						.getSaveFileName(this.appInfo));
			} else if (installButton.getText().equals(
					this.detailView.getResources().getString(2131099797))) {
				UIUtils.showToast("应用未安装,请重新下载");
				installButton.setText(2131099793);
			} else if (DeviceUtils.isNetworkAvailable()) {
				// Only with a network is the daily state refreshed, an analytics event logged and
				// the download queued.
				AppSessionManager.refreshDaily();
				Analytics
						.logEvent(this.detailView.activity, "o_download");
				AppDownloadManager.addTask(this.appInfo);
			} else {
				UIUtils.showToast("无网络连接，请检查网络后再试");
			}
		} else {
			this.detailView.activity.openWebView(this.detailView.appInfo.name,
					this.detailView.appInfo.taskUrl, true);
		}
	}

}
