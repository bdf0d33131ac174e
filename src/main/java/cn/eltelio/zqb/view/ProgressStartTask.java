/*
 * Sets the upload progress bar to 30 on the UI thread once the image stream is open, and
 * UploadProgressTask fills the remaining 70.
 */
package cn.eltelio.zqb.view;

import android.widget.ProgressBar;

/**
 * ImageLoaderThread 进度开始任务 Runnable
 */
final class ProgressStartTask implements Runnable {

	final ImageLoaderThread parent;
	private final ProgressBar progressBar;

	ProgressStartTask(ImageLoaderThread thread,
			ProgressBar progressBar) {
		this.parent = thread;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		this.progressBar.setProgress(30);
	}
}
