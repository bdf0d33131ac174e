package cn.eltelio.zqb.view;

import android.widget.Button;
import android.widget.ProgressBar;

import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;

import unnamed.UploadCallback;

/**
 * Upload events of a ScreenshotUploadView, which arrive on the upload thread: each end closes and
 * drops the dialog, then tells the user on the UI thread; progress fills the bar from 30 to 100.
 */
final class UploadProgressListener implements UploadCallback {
	final ScreenshotUploadView view;
	private final ProgressBar progressBar;

	UploadProgressListener(ScreenshotUploadView view, ProgressBar progressBar) {
		this.view = view;
		this.progressBar = progressBar;
	}

	private void finish(final String message, final boolean done) {
		ScreenshotUploadView.dismissDialog(this.view);
		ScreenshotUploadView.clearDialog(this.view);
		this.view.activity.runOnUiThread(() -> {
			if (done) {
				((Button) this.view.findViewById(R.id.bottomButton1)).setText("图片审核中");
			}
			UIUtils.showToast(message);
		});
	}

	@Override
	public final void onUploadComplete() {
		finish("图片上传完成", true);
	}

	@Override
	public final void onProgress(final int current, final int max) {
		this.view.activity.runOnUiThread(
				() -> this.progressBar.setProgress(30 + 70 * current / max));
	}

	@Override
	public final void onFailure(int code, String message) {
		finish("图片上传失败 : " + code + " " + message, false);
	}

	@Override
	public final void onError(String message) {
		finish("图片上传失败 : " + message, false);
	}

	@Override
	public final void onCancel() {
		finish("上传已取消", false);
	}
}
