package com.xd.sdk.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.xd.sdk.BaseApplication;
import com.xd.sdk.utils.Encript;
import com.xd.sdk.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the xd SDK's image loader. An image named by an http URL is downloaded on a worker
 * thread into the configured ImageCachedPath (file name: MD5 of the URL); any other name is read
 * as a local file. Decoded bitmaps stay in a memory cache, and loadImage sets them on the view on
 * the main looper.
 */
public final class ImageManager {

	private static ImageManager instance;

	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final ExecutorService loader = Executors.newCachedThreadPool();

	public static synchronized ImageManager getInstance() {
		if (instance == null)
			instance = new ImageManager();
		return instance;
	}

	public static String getImageCachedPath() {
		return BaseApplication.getConfig().ImageCachedPath;
	}

	/** True when the image is in memory or on disk, so showing it costs no download. */
	public boolean isLoaded(String url) {
		return memory.get(url) != null || file(url).exists();
	}

	public void loadImage(String url, ImageView view) {
		loadImage(false, url, view);
	}

	/** With latestOnly, a view that was asked for another image meanwhile (a reused row) keeps that one. */
	public void loadImage(final boolean latestOnly, final String url, final ImageView view) {
		if (url == null || url.length() == 0)
			return;
		wanted.put(view, url);
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		loader.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = fetch(url);
				if (loaded != null)
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							if (!latestOnly || url.equals(wanted.get(view)))
								view.setImageBitmap(loaded);
						}
					});
			}
		});
	}

	/**
	 * The image at once when cached or when called off the main thread (null if it cannot be had).
	 * On the main thread, where Android forbids network use, an uncached image is fetched in the
	 * background for later and null is returned.
	 */
	public Bitmap getImage(final String url) {
		if (isLoaded(url) || Looper.myLooper() != Looper.getMainLooper())
			return fetch(url);
		loader.execute(new Runnable() {
			public void run() {
				fetch(url);
			}
		});
		return null;
	}

	private File file(String url) {
		return url.startsWith("http") ? new File(getImageCachedPath(), Encript.md5(url)) : new File(url);
	}

	private Bitmap fetch(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap != null)
			return bitmap;
		File file = file(url);
		if (!file.exists() && url.startsWith("http")) {
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".tmp");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				out.close();
				in.close();
				part.renameTo(file);
			} catch (IOException e) {
				L.e(e);
				part.delete();
				return null;
			}
		}
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null)
			memory.put(url, bitmap);
		return bitmap;
	}
}
