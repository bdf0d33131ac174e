package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Stand-in for the phone, on Robolectric: points the JVM at the server stand-in, runs the main
 * looper as the device would while worker threads answer, starts the activities the app asks for,
 * and reads what a screen shows (its visible text, a screenshot).
 */
public final class Phone {

	private Phone() {
	}

	/** Starts the server stand-in on a free loopback port; every plain HTTP request goes to it. */
	public static StandInServer startServer() throws IOException {
		StandInServer server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper for ms milliseconds of real time. */
	public static void pump(long ms) {
		pumpUntil(() -> false, ms);
	}

	/** Runs the main looper until the condition holds, or ms milliseconds pass; says whether it held. */
	public static boolean pumpUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/**
	 * Starts and resumes an activity, as the launcher or another app would. Native graphics look up
	 * their buffer classes once, on first use, and abort when worker threads decoding images at the
	 * same time race there: a buffer copy on the main thread does it first.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity the app last asked for, or returns null when it asked for none. */
	public static Activity startNext() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null)
			return null;
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return launch(type, next);
	}

	/** The dialog on top, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The text a user sees in a view tree, one line per text view. */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
				sb.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws a view tree into a PNG file. */
	public static void screenshot(View v, File file) throws IOException {
		int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
