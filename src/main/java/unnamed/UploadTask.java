/*
 * upload reads the whole stream into memory, opens the connection and writes the part header. It
 * then sends the bytes in 4 KB chunks, checking cancelled before each and reporting progress after
 * it. The closing boundary follows, and the response code decides between onUploadComplete and
 * onFailure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one image to an upload URL as multipart/form-data (part "file"), reporting progress. Runs
 * on the caller's thread; cancel() may come from another.
 */
public final class UploadTask {
	private static final String BOUNDARY = "------------------------7dc2fd5c0894";
	private final String url;
	private UploadCallback listener;
	private volatile boolean cancelled;
	/**
	 * Volatile so that cancel() on another thread sees the connection once upload has set it.
	 */
	private volatile HttpURLConnection connection;

	public UploadTask(String url) {
		this.url = url;
	}

	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}

	/** Stops the upload, also while it waits for the server's answer. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null)
			conn.disconnect();
	}

	public void upload(InputStream in) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
			byte[] data = bytes.toByteArray();

			// Stored before any sending, so cancel() can disconnect mid-send or while
			// getResponseCode waits; the resulting exception reaches the catch, which reports
			// onCancel because cancelled is set.
			HttpURLConnection conn = connection = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// For 10000 bytes, progress reports 4096, 8192 and then 10000, each out of 10000; an
			// empty image sends no chunk and reports none.
			for (int sent = 0; sent < data.length; sent += buffer.length) {
				if (cancelled) {
					conn.disconnect();
					listener.onCancel();
					return;
				}
				out.write(data, sent, Math.min(buffer.length, data.length - sent));
				listener.onProgress(Math.min(sent + buffer.length, data.length), data.length);
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
				listener.onUploadComplete();
			else
				listener.onFailure(code, conn.getResponseMessage());
			conn.disconnect();
		} catch (Exception e) {
			if (cancelled)
				listener.onCancel();
			else
				listener.onError(e.toString());
		}
	}
}
