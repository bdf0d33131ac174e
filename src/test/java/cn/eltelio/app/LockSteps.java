package cn.eltelio.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockManager;
import kf156.application.MyApplication;
import standin.device.Phone;
import standin.server.State;
import standin.server.StandInServer;

/**
 * What the lock-screen, notification and service tests do as the phone and its user: start the app
 * from its launcher, turn the screen off, slide the lock bar, read the posted notifications.
 */
final class LockSteps {

	private LockSteps() {
	}

	/**
	 * A new process: the lock items and the session's preferences of an earlier test are gone.
	 */
	static void newProcess() throws Exception {
		for (Field f : new Field[] {LockManager.class.getDeclaredField("instance"),
				AppSessionManager.class.getDeclaredField("prefs")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Launches the app and waits for its main screen. */
	static MainActivity startApp() throws Exception {
		Phone.launch(SplashActivity.class, null);
		List<Activity> main = new ArrayList<>();
		Phone.pumpUntil(() -> {
			try {
				Activity a = Phone.startNext();
				if (a instanceof MainActivity)
					main.add(a);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			return !main.isEmpty();
		}, 20000);
		assertNotNull(main.isEmpty() ? null : main.get(0));
		return (MainActivity) main.get(0);
	}

	static State.User user(StandInServer server) {
		return server.state().user(MyApplication.userInfo.userId);
	}

	/** The screen goes off; the lock screen the app asks for, or null. */
	static LockScreenActivity screenOff() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Phone.pump(50);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(LockScreenActivity.class.getName()))
			return null;
		return (LockScreenActivity) Phone.startNext();
	}

	/** Taps the first-use guide away if it is up, then drags the knob from the middle of the bar to its left or right end and lets go. */
	static void slide(LockScreenActivity lock, boolean left) {
		if (lock.findViewById(R.id.iv_guide) != null)
			lock.findViewById(R.id.iv_guide).performClick();
		View v = lock.slideView;
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() * 0.9f, end = left ? at[0] : at[0] + v.getWidth() - 1;
		touch(lock, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, y);
		touch(lock, MotionEvent.ACTION_MOVE, end, y);
		touch(lock, MotionEvent.ACTION_UP, end, y);
	}

	private static void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String text(Notification n) {
		return String.valueOf(shadowOf(n).getContentText());
	}

	/** The component of the activity the app asked for last, which is then taken off the list. */
	static String nextActivity() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}
}
