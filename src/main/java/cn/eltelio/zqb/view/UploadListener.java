/*
 * Turns upload callbacks for an AppDetailView into UI updates. Progress goes to
 * UploadProgressTask. Each final outcome (complete, failed, errored or cancelled) first calls the
 * owner's hideUploadProgress and resetUploadState, then posts a task that shows the matching
 * message.
 */
package cn.eltelio.zqb.view;

import android.widget.ProgressBar;

import unnamed.UploadCallback;

/**
 * AppDetailView 的图片上传监听器实现
 */
final class UploadListener implements UploadCallback {

	final AppDetailView owner;
	private final ProgressBar progressBar;

	UploadListener(AppDetailView detailView, ProgressBar pBar) {
		this.owner = detailView;
		this.progressBar = pBar;
	}

	@Override
	public final void onUploadComplete() {
		// These two helpers run on whichever thread the uploader calls back on, not through
		// runOnUiThread. Only the posted task is sure to run on the UI thread.
		AppDetailView.hideUploadProgress(this.owner);
		AppDetailView.resetUploadState(this.owner);
		this.owner.activity.runOnUiThread(new UploadCompleteTask(this));
	}

	@Override
	public final void onProgress(final int currentProgress, final int maxProgress) {
		this.owner.activity.runOnUiThread(new UploadProgressTask(this,
				this.progressBar, currentProgress, maxProgress));
	}

	@Override
	public final void onFailure(final int errorCode, final String errorMsg) {
		AppDetailView.hideUploadProgress(this.owner);
		AppDetailView.resetUploadState(this.owner);
		this.owner.activity.runOnUiThread(new UploadFailedTask(this, errorCode,
				errorMsg));
	}

	@Override
	public final void onError(final String errorMsg) {
		AppDetailView.hideUploadProgress(this.owner);
		AppDetailView.resetUploadState(this.owner);
		this.owner.activity.runOnUiThread(new UploadErrorTask(this, errorMsg));
	}

	@Override
	public final void onCancel() {
		AppDetailView.hideUploadProgress(this.owner);
		AppDetailView.resetUploadState(this.owner);
		this.owner.activity.runOnUiThread(new UploadCancelTask(this));
	}
}
