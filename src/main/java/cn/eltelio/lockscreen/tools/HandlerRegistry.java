/*
 * Keeps one Timer per handler in a static map. Each timer polls the running processes once a
 * second, starting immediately, and sends message 0 only when the foreground package differs from
 * the last one that timer sent.
 */
package cn.eltelio.lockscreen.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches which app is in the foreground. Each registered handler gets a message whose obj is the
 * package name whenever the foreground app changes.
 */
public final class HandlerRegistry {

	/**
	 * Touched only inside the synchronized methods.
	 */
	private static final Map<Handler, Timer> timers = new HashMap<Handler, Timer>();

	public static synchronized void register(final Context context, final Handler handler) {
		// Re-registering cancels the earlier timer first, so a handler never has two pollers.
		unregister(handler);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			// Each timer keeps its own last package. It starts as null, so the first foreground
			// app found is always sent.
			private String last;

			@Override
			public void run() {
				String top = foregroundPackage(context);
				// A poll with no foreground process sends nothing and keeps last, so coming back
				// to the same app sends no repeat.
				if (top != null && !top.equals(last)) {
					last = top;
					// The poll runs on the Timer's thread; the message is handled on the handler's
					// thread.
					handler.obtainMessage(0, top).sendToTarget();
				}
			}
		}, 0L, 1000L);
		timers.put(handler, timer);
	}

	public static synchronized void unregister(Handler handler) {
		Timer timer = timers.remove(handler);
		if (timer != null)
			timer.cancel();
	}

	private static String foregroundPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				// Takes the first foreground process in the list and returns its first package, or
				// its process name when the package list is null or empty.
				if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
			}
		}
		return null;
	}
}
