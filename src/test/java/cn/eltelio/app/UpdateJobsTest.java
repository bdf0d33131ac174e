/*
 * Drives SplashActivity against a server whose state carries an update object, and checks the
 * update prompt, the APK download and the exit paths. offer prepares the server, the update JSON
 * and the active network type before anything launches. Each test then launches the splash and
 * answers its dialogs through the static helpers alert, click, text and next shared from
 * StartJobsTest. nextStarted takes started-activity intents off the application's queue one at a
 * time, so each call consumes the intent it returns.
 */
package cn.eltelio.app;

import static cn.eltelio.app.StartJobsTest.alert;
import static cn.eltelio.app.StartJobsTest.click;
import static cn.eltelio.app.StartJobsTest.next;
import static cn.eltelio.app.StartJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.device.Phone;
import standin.server.StandInServer;

/**
 * The update at start: the Init reply's update info brings the update prompt; upgrading downloads
 * the APK with progress and hands it to the installer; declining goes on, or exits when forced.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	/** The stand-in offers version 2 (the app is 1) with its APK, forced or not. */
	private static StandInServer offer(String file, boolean forced, int networkType) throws Exception {
		// The state is changed before the splash launches, so the Init reply already carries the
		// update.
		StandInServer server = Phone.startServer();
		JsonObject update = new JsonObject();
		// "vn" is the text the prompt shows, as "v2.0" in the first test; the keys are used as
		// they stand.
		update.addProperty("vc", 2);
		update.addProperty("vn", "2.0");
		// The file name picks what the server serves: "test.apk" matches the fixture the tests
		// compare bytes with, and "missing.apk" brings the 404 that the last test expects.
		update.addProperty("url", "http://api1.app.example/files/" + file);
		// With "fo" true, the prompt's negative button reads as an exit and leads to the exit path
		// instead of the main screen.
		update.addProperty("fo", forced);
		server.state().update = update;
		// The network type picks the branch: on TYPE_MOBILE an update that is not forced brings no
		// prompt, while a forced one still does.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0,
						true, NetworkInfo.State.CONNECTED));
		return server;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, unlike the peekNextStartedActivity
	 * used in StartJobsTest.next.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void upgradeDownloadsApkWithProgressAndHandsItToInstaller() throws Exception {
		StandInServer server = offer("test.apk", false, ConnectivityManager.TYPE_WIFI);
		Phone.launch(SplashActivity.class, null);
		AlertDialog prompt = alert();
		assertTrue(text(prompt).startsWith("当前有新版本 v2.0 发布，建议大家即时更新"));
		assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("升级", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));

		// Not forced: the main screen opens while the download runs in its progress dialog.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本更新", shadowOf(progress).getTitle().toString());
		List<Intent> started = new ArrayList<>();
		// Two activities start, the main screen and the installer, in no fixed order, so every
		// intent is gathered until there are two.
		assertTrue(Phone.pumpUntil(() -> {
			for (Intent i; (i = nextStarted()) != null;)
				started.add(i);
			return started.size() == 2;
		}, 10000));
		// The installer intent is an implicit ACTION_VIEW with no component. For example, if
		// started is [main, install], index 0 has a component and index 1 is taken.
		Intent install = started.get(started.get(0).getComponent() == null ? 0 : 1);
		// XOR with 1 turns index 0 into 1 and 1 into 0, which gives the other intent, the main
		// screen.
		assertEquals(MainActivity.class.getName(), started.get(started.indexOf(install) ^ 1).getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file name is built from the app name and the "vn" value.
		assertTrue(install.getData().getPath().endsWith("/来划屏_2.0.apk"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/test.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
		// The dialog reached 100 and was dismissed once the installer was asked for.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());

		// With the APK already downloaded, the next prompt offers to upgrade without data.
		Phone.launch(SplashActivity.class, null);
		// The second launch finds the APK from the first download on disk, so the positive button
		// is relabelled.
		assertEquals("免流量升级", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		server.stop();
	}

	@Test
	public void cancelGoesOnOrExitsWhenForced() throws Exception {
		// Forced on mobile data: the prompt appears even without Wi-Fi.
		StandInServer server = offer("test.apk", true, ConnectivityManager.TYPE_MOBILE);
		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		AlertDialog prompt = alert();
		assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Declining a forced update does not exit at once; a second dialog warns first, and its
		// positive button finishes the splash with no activity started.
		click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
		AlertDialog again = alert();
		assertEquals("退出升级将不能修正软件BUG,无法体验软件的最新功能。\n暂不升级\n升级\n", text(again));
		click(again.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
		assertNull(nextStarted());
		server.stop();

		// Not forced on Wi-Fi: the same two clicks carry on to the main screen instead.
		server = offer("test.apk", false, ConnectivityManager.TYPE_WIFI);
		splash = Phone.launch(SplashActivity.class, null);
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		server.stop();
	}

	@Test
	public void updateNotForcedWaitsForWifi() throws Exception {
		// Not forced on mobile data: the splash goes straight to the main screen, and no dialog
		// that was shown holds the new-version text.
		StandInServer server = offer("test.apk", false, ConnectivityManager.TYPE_MOBILE);
		Phone.launch(SplashActivity.class, null);
		next(MainActivity.class);
		assertFalse(ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> Phone.text(d.getWindow().getDecorView()).contains("新版本")));
		server.stop();
	}

	@Test
	public void failedForcedDownloadShowsErrorAndExits() throws Exception {
		StandInServer server = offer("missing.apk", true, ConnectivityManager.TYPE_WIFI);
		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		// The prompt and the progress dialog come first, so the wait is for the specific error
		// dialog.
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() instanceof AlertDialog
				&& text((AlertDialog) Phone.dialog()).startsWith("更新失败"), 10000));
		AlertDialog error = (AlertDialog) Phone.dialog();
		assertEquals("更新失败\nresponseCode=404 Not Found\n退出\n", text(error));
		click(error.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(splash.isFinishing());
		assertNull(nextStarted());
		server.stop();
	}
}
