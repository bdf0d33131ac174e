package com.xd.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.xd.sdk.network.AsyncHttp.AsyncHttpResponseHandler;
import com.xd.sdk.network.AsyncHttp.HeaderParams;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.network.AsyncHttp.ModelHttpResponseHandler;
import com.xd.sdk.network.AsyncHttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the xd SDK's HTTP client: each request runs through java.net.HttpURLConnection on
 * a worker thread, and its handler is called back on the main looper.
 */
public class BaseAPI {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String query = params == null ? "" : params.toString();
		send("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, null, handler);
	}

	public <T, E> void post(String url, RequestParams params, ModelHttpResponseHandler<T, E> handler) {
		send("POST", url, null, params, handler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send("POST", url, null, params, handler);
	}

	public void post(String url, HeaderParams headers, RequestParams params, AsyncHttpResponseHandler handler) {
		send("POST", url, headers, params, handler);
	}

	private void send(final String method, final String url, final HeaderParams headers, final RequestParams params,
			final AsyncHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				handler.onStart();
			}
		});
		WORKERS.execute(new Runnable() {
			public void run() {
				int status = 0;
				String body = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method);
					if (headers != null)
						for (Map.Entry<String, String> h : headers.getValues().entrySet())
							conn.setRequestProperty(h.getKey(), h.getValue());
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.toString().getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : read(in);
					if (status >= 300)
						error = conn.getResponseMessage();
				} catch (Exception e) {
					error = e.toString();
				}
				final int code = status;
				final String text = body;
				final String message = error;
				main.post(new Runnable() {
					public void run() {
						if (message == null)
							handler.onSuccess(text);
						else
							handler.onFailure(new HttpFailureException(code, message), text);
						handler.onFinish();
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
