package cn.eltelio.zqb.view;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.UploadTask;

/**
 * Sends the picked screenshot of a ScreenshotUploadView off the UI thread: the bitmap is encoded
 * as JPEG, the bar moves to 30, and the upload fills 30 to 100 through UploadProgressListener.
 */
final class UploadThread extends Thread {
	final ScreenshotUploadView view;
	private final UploadTask uploadTask;
	private final ProgressBar progressBar;

	UploadThread(ScreenshotUploadView view, UploadTask uploadTask, ProgressBar progressBar) {
		this.view = view;
		this.uploadTask = uploadTask;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		this.view.screenshot.compress(Bitmap.CompressFormat.JPEG, 85, out);
		this.progressBar.post(() -> this.progressBar.setProgress(30));
		this.uploadTask.upload(new ByteArrayInputStream(out.toByteArray()));
	}
}
