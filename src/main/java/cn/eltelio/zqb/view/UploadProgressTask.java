/*
 * Maps upload progress onto the 30 to 100 range of the progress bar, on the UI thread.
 */
package cn.eltelio.zqb.view;

import android.widget.ProgressBar;

/**
 * UploadListener 上传进度任务 Runnable
 */
final class UploadProgressTask implements Runnable {

	final UploadListener parent;
	private final ProgressBar progressBar;
	private final int progress;
	private final int total;

	UploadProgressTask(UploadListener listener,
			ProgressBar progressBar, int progress, int total) {
		this.parent = listener;
		this.progressBar = progressBar;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public final void run() {
		// Uses integer math: 50 of 200 gives 70 * 50 / 200 = 17, so the bar shows 47. The total
		// must be nonzero, and the product wraps once progress passes Integer.MAX_VALUE / 70.
		this.progressBar.setProgress(30 + 70 * this.progress / this.total);
	}
}
