/*
 * Shows a toast saying the image upload failed, followed by the code and message from
 * UploadListener.onFailure separated by a space. It is posted to the UI thread.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.utils.UIUtils;

/**
 * UploadListener 上传失败任务 Runnable
 */
final class UploadFailedTask implements Runnable {

	final UploadListener parent;
	private final int code;
	private final String message;

	UploadFailedTask(UploadListener listener, int code,
			String message) {
		this.parent = listener;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		UIUtils.showToast("图片上传失败 : " + this.code + " " + this.message);
	}
}
