/*
 * Receives download callbacks for an app update started from the splash screen. The downloaded
 * case and every failure hide the update progress dialog if there is one. A forced update then
 * exits through a message dialog on failure, or finishes after the install starts. An optional
 * update that fails shows a toast on the UI thread and then also finishes the activity.
 */
package cn.eltelio.app;

import com.xd.sdk.download.AppDownloadManager;

import unnamed.DownloadCallback;

final class UpdateDownloadListener implements DownloadCallback {
	final SplashActivity activity;
	private final boolean forced;

	UpdateDownloadListener(SplashActivity activity, boolean forced) {
		this.activity = activity;
		this.forced = forced;
	}

	/**
	 * The dialog reference is cleared after dismissing, so a later call skips it; when there is no
	 * dialog, nothing happens.
	 */
	private void dismissProgress() {
		if (activity.updateDialog != null) {
			activity.updateDialog.dismiss();
			SplashActivity.clearUpdateDialog(activity);
		}
	}

	private void showToastOnUiThread(String message) {
		activity.runOnUiThread(new ShowToastAndFinishRunnable(this, message));
	}

	/**
	 * On completion the dialog reference is only cleared, not dismissed. A forced update closes
	 * the splash screen, and an optional one leaves it open.
	 */
	@Override
	public final void onComplete() {
		SplashActivity.clearUpdateDialog(activity);
		if (forced) {
			activity.finish();
		}
	}

	@Override
	public final void onFailure(int responseCode, String response) {
		dismissProgress();
		if (forced) {
			SplashActivity.showMessage(activity, "更新失败", "responseCode=" + responseCode
					+ " " + response, "退出");
		} else {
			showToastOnUiThread("更新失败 responseCode=" + responseCode + " " + response);
		}
	}

	/**
	 * The saved file is handed to the installer first, and the splash screen closes only when the
	 * update is forced.
	 */
	@Override
	public final void onDownloaded(String path) {
		dismissProgress();
		AppDownloadManager.install(path);
		if (forced) {
			activity.finish();
		}
	}

	@Override
	public final void onDownloadError(String message) {
		dismissProgress();
		if (forced) {
			SplashActivity.showMessage(activity, "更新失败", message, "退出");
		} else {
			showToastOnUiThread("更新失败 " + message);
		}
	}

	@Override
	public final void onUpdateError(String message) {
		dismissProgress();
		if (forced) {
			SplashActivity.showMessage(activity, "更新失败", message, "退出");
		} else {
			showToastOnUiThread("更新失败 " + message);
		}
	}
}
