/*
 * Shows, on the UI thread, a toast saying the image upload failed, followed by the message passed
 * to UploadListener.onError.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.utils.UIUtils;

/**
 * UploadListener 上传异常任务 Runnable
 */
final class UploadErrorTask implements Runnable {

	final UploadListener parent;
	private final String message;

	UploadErrorTask(UploadListener listener, String message) {
		this.parent = listener;
		this.message = message;
	}

	@Override
	public final void run() {
		UIUtils.showToast("图片上传失败 : " + this.message);
	}
}
