package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xd.sdk.utils.L;

/**
 * Usage events (pages shown, buttons pressed, downloads). They are only written to the local log;
 * nothing is sent anywhere.
 */
public final class Analytics {

	private static long sessionStart;

	public static void init() {
		sessionStart = System.currentTimeMillis();
	}

	public static void start() {
		L.i("analytics start, session " + sessionStart);
	}

	public static void onResume(Activity activity) {
		L.i("analytics resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		L.i("analytics pause " + activity.getClass().getSimpleName());
	}

	public static void logEvent(Context context, String event) {
		L.i("analytics event " + event);
	}
}
