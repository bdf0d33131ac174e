package com.xd.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.xd.sdk.BaseApplication;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.JsonUtils;
import com.xd.sdk.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the xd SDK's APK download manager. Tasks download one at a time over
 * HttpURLConnection on a worker thread into the folder given to init, as &lt;id&gt;.apk (resuming a
 * paused one with a Range request), and are kept in preferences across restarts. Bound handlers
 * hear each change on the main looper (event numbers in AppDownloadHandler); a package that is
 * installed moves its task to state 5 (event 8). install hands the APK to the package installer.
 */
public final class AppDownloadManager {

	private static final Map<Long, AppDownloadTaskInfo> tasks = new LinkedHashMap<Long, AppDownloadTaskInfo>();

	private static final Set<Long> queued = new HashSet<Long>();

	private static final CopyOnWriteArrayList<AppDownloadHandler> handlers = new CopyOnWriteArrayList<AppDownloadHandler>();

	private static final ExecutorService worker = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	private static String folder;

	private AppDownloadManager() {
	}

	public static void init(String dir) {
		folder = dir.endsWith("/") ? dir : dir + "/";
		new File(folder).mkdirs();
		handlers.clear();
		synchronized (tasks) {
			tasks.clear();
			String saved = prefs().getString("tasks", null);
			if (saved != null)
				for (AppDownloadTaskInfo task : JsonUtils.getJson(saved, AppDownloadTaskInfo[].class)) {
					// a download that was running stopped with the process
					if (task.status == 0 || task.status == 1)
						task.status = 2;
					tasks.put(task.id, task);
				}
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		BaseApplication.getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String pkg = intent.getData().getSchemeSpecificPart();
				for (AppDownloadTaskInfo task : getTasks())
					if (pkg.equals(task.packageName))
						change(task, 5, 8);
			}
		}, filter);
	}

	public static void bindHandler(AppDownloadHandler handler) {
		handlers.addIfAbsent(handler);
	}

	public static void unBindHandler(AppDownloadHandler handler) {
		handlers.remove(handler);
	}

	/** Queues a new task, or starts the known one; a Wi-Fi task off Wi-Fi waits for Wi-Fi. */
	public static void addTask(AppDownloadItem item) {
		AppDownloadTaskInfo task = item.getDownloadTaskInfo();
		AppDownloadTaskInfo known = getTask(task.id);
		if (known == null)
			synchronized (tasks) {
				tasks.put(task.id, task);
			}
		if (known != null || !task.wifiTask || "wifi".equalsIgnoreCase(DeviceUtils.getConnectType()))
			startTask(task.id);
		else
			change(task, 0, 5);
	}

	/** Queues a paused, failed or waiting task; a running, downloaded or installed one is left. */
	public static void startTask(long id) {
		final AppDownloadTaskInfo task = getTask(id);
		if (task == null || task.status == 1 || task.status == 3 || task.status == 5)
			return;
		change(task, 0, 5);
		synchronized (queued) {
			if (!queued.add(id))
				return;
		}
		worker.execute(new Runnable() {
			public void run() {
				download(task);
			}
		});
	}

	public static void pauseTask(long id) {
		AppDownloadTaskInfo task = getTask(id);
		if (task != null && (task.status == 0 || task.status == 1))
			change(task, 2, 3);
	}

	public static void removeTask(long id) {
		AppDownloadTaskInfo task;
		synchronized (tasks) {
			task = tasks.remove(id);
		}
		if (task == null)
			return;
		task.status = -1;
		new File(folder + id + ".tmp").delete();
		new File(folder + id + ".apk").delete();
		save();
	}

	public static AppDownloadTaskInfo getTask(long id) {
		synchronized (tasks) {
			return tasks.get(id);
		}
	}

	public static AppDownloadTaskInfo[] getTasks() {
		synchronized (tasks) {
			return tasks.values().toArray(new AppDownloadTaskInfo[0]);
		}
	}

	/** -1 without a task, else the task's status (see AppDownloadTaskInfo). */
	public static int getAppState(long id) {
		AppDownloadTaskInfo task = getTask(id);
		return task == null ? -1 : task.status;
	}

	public static String getSaveFileName(AppDownloadItem item) {
		return folder + item.getDownloadTaskInfo().id + ".apk";
	}

	public static void install(long id) {
		if (getTask(id) != null)
			install(folder + id + ".apk");
	}

	public static void install(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getContext().startActivity(intent);
	}

	public static void unInstall(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getContext().startActivity(intent);
	}

	public static boolean isPackageNameInstalled(String packageName) {
		try {
			BaseApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void download(AppDownloadTaskInfo task) {
		synchronized (queued) {
			queued.remove(task.id);
		}
		if (task.status != 0 || getTask(task.id) != task)
			return;
		change(task, 1, 4);
		File part = new File(folder + task.id + ".tmp");
		// the app may have deleted the folder since init (MainActivity.exitApp clears its cache)
		part.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			long done = part.length();
			if (done > 0)
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			int code = conn.getResponseCode();
			if (code >= 300)
				throw new IOException("HTTP " + code + " " + task.url);
			if (code != 206)
				done = 0;
			long length = conn.getContentLength();
			task.totalBytes = length < 0 ? 0 : done + length;
			task.currentBytes = done;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part, done > 0);
			byte[] buf = new byte[8192];
			long shown = 0;
			for (int n; task.status == 1 && (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				task.currentBytes += n;
				if (SystemClock.uptimeMillis() - shown > 300) {
					shown = SystemClock.uptimeMillis();
					post(1, task);
				}
			}
			out.close();
			in.close();
			if (task.status != 1)
				return;
			if (!part.renameTo(new File(folder + task.id + ".apk")))
				throw new IOException("cannot rename " + part);
			post(1, task);
			change(task, 3, 2);
		} catch (IOException e) {
			L.e(e);
			if (task.status == 1)
				change(task, 4, 7);
		}
	}

	private static void change(AppDownloadTaskInfo task, int status, int event) {
		task.status = status;
		save();
		post(event, task);
	}

	private static void save() {
		synchronized (tasks) {
			prefs().edit().putString("tasks", JsonUtils.toJson(tasks.values())).apply();
		}
	}

	private static SharedPreferences prefs() {
		return BaseApplication.getContext().getSharedPreferences("xd_downloads", 0);
	}

	private static void post(final int event, final AppDownloadTaskInfo task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AppDownloadHandler handler : handlers)
					handler.handlerTask(event, task);
			}
		});
	}
}
