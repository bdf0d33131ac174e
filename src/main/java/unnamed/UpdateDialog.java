/*
 * show() starts a worker thread running download(), which updates the progress bar and posts each
 * outcome to the main thread through mainHandler: an HTTP error goes straight to onFailure, the
 * rest through report's codes. A dismissed dialog ends the copy, deletes the partial file and
 * reports nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kf156.application.MyApplication;

/**
 * Downloads the new APK as <fileName>.apk into the app's download folder, showing the progress,
 * and reports to its DownloadCallback. A file already there is used without downloading again.
 * Closing the dialog stops the download.
 */
public final class UpdateDialog extends ProgressDialog {
	private final String url;
	private final String fileName;
	/**
	 * Bound to the main looper, so every listener call runs on the main thread even though
	 * download() runs on a worker.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Must be set before show(): the posted runnables call it without a null check.
	 */
	private DownloadCallback listener;

	public UpdateDialog(Context context, String title, String url, String fileName, boolean cancelable) {
		super(context);
		this.url = url;
		this.fileName = fileName;
		setTitle(title);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(cancelable);
	}

	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		String dir = MyApplication.storageReady ? Environment.getExternalStorageDirectory() + "/zqb/app/"
				: MyApplication.getContext().getCacheDir().getAbsolutePath() + "/";
		final File target = new File(dir + fileName + ".apk");
		if (target.exists()) {
			report(0, null, target.getPath());
			return;
		}
		// Bytes go to a .tmp file that is renamed only after a complete read, so a half-written
		// APK never passes the exists check above.
		File tmp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn;
		try {
			tmp.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
		} catch (Exception e) {
			report(2, "更新地址错误: " + e.getMessage(), null);
			return;
		}
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				final String message = conn.getResponseMessage();
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onFailure(code, message);
					}
				});
				return;
			}
			// This is -1 when the server sends no length, and the bar then stays still; for
			// example, 50000 of 200000 bytes sets 25.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			long done = 0;
			// isShowing is checked before each 8 KB read, so dismissing the dialog stops the copy
			// after the current chunk.
			for (int n; isShowing() && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0)
					setProgress((int) (done * 100 / total));
			}
			out.close();
			in.close();
			if (!isShowing()) {
				tmp.delete();
			} else if (tmp.renameTo(target)) {
				report(0, null, target.getPath());
			} else {
				report(1, "无法保存 " + target.getPath(), null);
			}
		} catch (Exception e) {
			// A failed read or write also drops the partial file, then goes to onDownloadError.
			tmp.delete();
			report(1, e.toString(), null);
		} finally {
			conn.disconnect();
		}
	}

	/** what 0: done (path), 1: download error, 2: update error. */
	private void report(final int what, final String message, final String path) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (what == 0) {
					listener.onDownloaded(path);
					listener.onComplete();
				} else if (what == 1) {
					listener.onDownloadError(message);
				} else {
					listener.onUpdateError(message);
				}
			}
		});
	}
}
