/*
 * Shows a toast saying the upload was cancelled; UploadListener.onCancel posts it to the UI
 * thread.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.utils.UIUtils;

/**
 * UploadListener 上传取消任务 Runnable
 */
final class UploadCancelTask implements Runnable {

	final UploadListener parent;

	UploadCancelTask(UploadListener listener) {
		this.parent = listener;
	}

	@Override
	public final void run() {
		UIUtils.showToast("上传已取消");
	}
}
