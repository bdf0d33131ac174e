package standin.device;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.eltelio.app.SplashActivity;

/**
 * The start command's stand-in for a phone's launcher: taps the app's launcher activity under
 * Robolectric, with the server stand-in answering, follows the screens the app opens, and for each
 * one that shows prints its visible text and saves a screenshot under target/screens/.
 */
public final class Launcher {

	/** Seconds the phone runs after the last new screen before the start command ends. */
	private static final long QUIET_MS = 8000;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static final class Session {

		@Test
		public void run() throws Exception {
			Phone.startServer();
			Activity top = Phone.launch(SplashActivity.class, null);
			int screens = 0;
			show(++screens, "SplashActivity", top.getWindow().getDecorView());
			String shownActivity = null, shownDialog = null;
			long quietUntil = System.currentTimeMillis() + QUIET_MS;
			while (System.currentTimeMillis() < quietUntil) {
				Phone.pump(1000);
				Activity next = Phone.startNext();
				if (next != null)
					top = next;
				Dialog dialog = Phone.dialog();
				String key = top + "\n" + Phone.text(top.getWindow().getDecorView());
				String dialogKey = dialog == null ? null : Phone.text(dialog.getWindow().getDecorView());
				if (!key.equals(shownActivity)) {
					shownActivity = key;
					show(++screens, top.getClass().getSimpleName(), top.getWindow().getDecorView());
					quietUntil = System.currentTimeMillis() + QUIET_MS;
				}
				if (dialogKey != null && !dialogKey.equals(shownDialog)) {
					show(++screens, top.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
					quietUntil = System.currentTimeMillis() + QUIET_MS;
				}
				shownDialog = dialogKey;
			}
		}

		private static void show(int number, String name, View view) throws Exception {
			String file = String.format("%02d-%s", number, name);
			System.out.println("== screen " + file + "\n" + Phone.text(view));
			Phone.screenshot(view, new File(System.getProperty("screens", "target/screens"), file + ".png"));
		}
	}
}
