/*
 * Reads the chosen image away from the UI thread, sets the progress bar to its starting value of
 * 30 through ProgressStartTask, and then passes the stream to the UploadTask.
 */
package cn.eltelio.zqb.view;

import android.net.Uri;
import android.widget.ProgressBar;

import java.io.InputStream;

import unnamed.AppUtils;
import unnamed.UploadTask;

/**
 * AppDetailView 的图片加载线程
 */
final class ImageLoaderThread extends Thread {

	final AppDetailView owner;
	private final Uri uri;
	private final UploadTask callback;
	private final ProgressBar progressBar;

	ImageLoaderThread(AppDetailView detailView, Uri uri,
			UploadTask uploader, ProgressBar progress) {
		this.owner = detailView;
		this.uri = uri;
		this.callback = uploader;
		this.progressBar = progress;
	}

	@Override
	public final void run() {
		// Asks the VM to collect garbage before the image stream is opened.
		System.gc();
		InputStream inputStream = AppUtils.openInputStream(this.owner.activity, this.uri);
		this.owner.activity.runOnUiThread(new ProgressStartTask(this,
				this.progressBar));
		// upload is called on this background thread, not on the UI thread.
		this.callback.upload(inputStream);
	}
}
