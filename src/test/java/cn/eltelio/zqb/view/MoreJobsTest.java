package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.AppService;
import cn.eltelio.app.HelpPageActivity;
import cn.eltelio.app.LockScreenActivity;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.NotificationService;
import cn.eltelio.app.R;
import cn.eltelio.app.SplashActivity;
import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Jobs of the More tab: its menu with the web panels and the exchange records, the settings
 * switches, the help pages and the update check. The helpers start the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Phone.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app from its launcher activity, closes the start dialogs and opens the More tab. */
	public static MainActivity start() {
		Phone.launch(SplashActivity.class, null);
		Activity[] top = new Activity[1];
		// next() keeps the last activity when nothing new was started, so the loop ends only once
		// a MainActivity is on top; the assertion fails if that takes longer than the 20000 limit.
		assertTrue(Phone.pumpUntil(() -> (top[0] = next(top[0])) instanceof MainActivity, 20000));
		// Gives the dialogs the first home page opens time to appear, so the loop below can
		// dismiss them.
		Phone.pump(300);
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		// Drains the queue of started activities so that later reads of getNextStartedActivity see
		// only what the test itself caused.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // the first-start guide is left unopened
		((ViewGroup) top[0].findViewById(R.id.tab_bar)).getChildAt(4).performClick();
		// The cast holds because the pumping loop only stops once top[0] is a MainActivity.
		return (MainActivity) top[0];
	}

	/**
	 * Unlike Jobs.start, an activity class that cannot be found fails the test here instead of
	 * being skipped.
	 */
	private static Activity next(Activity current) {
		try {
			Activity a = Phone.startNext();
			return a != null ? a : current;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a new account through the prompt that the profile item shows to a guest. */
	public static void register(MainActivity main, String name) {
		// As a guest, the profile item asks the user to sign up; its positive button opens the
		// AuthDialog inside the main window.
		main.managerView.findViewById(R.id.item_profile).performClick();
		((AlertDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.pump(50);
		// Children 1 and 2 of the AuthDialog are the name and password fields and child 4 is the
		// submit button; the password "pass1" is what ProfileJobsTest later types as the old
		// password.
		AuthDialog auth = find(main.getWindow().getDecorView(), AuthDialog.class);
		((EditText) auth.getChildAt(1)).setText(name);
		((EditText) auth.getChildAt(2)).setText("pass1");
		((Button) auth.getChildAt(4)).performClick();
		// Registration counts as done only once the success toast has been shown, within 5000.
		assertTrue(Phone.pumpUntil(() -> ShadowToast.showedToast("注册成功!"), 5000));
	}

	/** The text of the dialog on top. */
	public static String dialogText() {
		// If Phone.dialog() returns null, this throws a NullPointerException instead of returning
		// empty text.
		return Phone.text(Phone.dialog().getWindow().getDecorView());
	}

	/** The first view of the type in the tree, or null. */
	public static <T> T find(View v, Class<T> type) {
		// Only views that are shown count, so a hidden instance earlier in the tree is passed
		// over; the search is depth first, parent before children.
		if (type.isInstance(v) && v.isShown())
			return type.cast(v);
		// A leaf view fails the ViewGroup test on the first check, so the loop body never runs and
		// the method returns null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Sends only the key-down event and does not pump the looper, so the assertions that follow
	 * see only what onKeyDown did at once.
	 */
	private static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void menuOpensTheWebPanelsAndTheExchangeRecords() {
		MainActivity main = start();
		MorePanel more = main.managerView;
		// Each row pairs a panel's title with the start of the URL its WebView must load, in the
		// same order as the menu items below.
		String[][] panels = {{"公告", "http://api1.app.example/Notice"}, {"关于", "http://api1.app.example/About"},
				{"常见问题", "http://mp.weixin.qq.com/"}};
		int[] items = {R.id.item_notice, R.id.item_about, R.id.item_qa};
		for (int i = 0; i < items.length; i++) {
			more.findViewById(items[i]).performClick();
			Phone.pump(100);
			// The opened web page is added as the second child of the More panel, over the menu at
			// child 0.
			ItemView page = (ItemView) more.getChildAt(1);
			assertEquals(panels[i][0], ((TextView) page.findViewById(R.id.wv_title)).getText().toString());
			assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl().startsWith(panels[i][1]));
			assertEquals(more.getWidth(), page.getWidth());
			// The first panel is closed with its title bar's left button and the others with Back;
			// either way the panel must go and the menu must show again.
			if (i == 0)
				page.findViewById(R.id.wv_title_left_button).performClick();
			else
				back(main);
			assertFalse(more.hasPanel());
			assertTrue(more.getChildAt(0).isShown());
		}

		// The invite item puts an ExchangeView into the window, and one Back removes it again.
		more.findViewById(R.id.item_invite).performClick();
		assertNotNull(find(main.getWindow().getDecorView(), ExchangeView.class));
		back(main);
		assertNull(find(main.getWindow().getDecorView(), ExchangeView.class));
		assertTrue(more.findViewById(R.id.item_invite).isShown());

		// The exchange item hides the whole More panel and shows an ExchangeListLayout in its
		// place.
		more.findViewById(R.id.item_exchange).performClick();
		assertFalse(more.isShown());
		assertNotNull(find(main.getWindow().getDecorView(), ExchangeListLayout.class));
	}

	/** Sends "screen off" and says which activity the app started, if any. */
	private static String screenOff() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Clears earlier intents first, so the result comes only from the broadcast below.
		while (app.getNextStartedActivity() != null)
			;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Phone.pump(100);
		Intent next = app.getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void settingsAreKeptAcrossStartsAndObeyed() {
		MainActivity main = start();
		// Created before the screen-off checks, which expect the lock screen to start while the
		// lock setting is on.
		Robolectric.buildService(AppService.class).create();
		main.managerView.findViewById(R.id.item_settings).performClick();
		ToggleButton lock = main.findViewById(R.id.btn_lock), noti = main.findViewById(R.id.btn_notification);
		assertTrue(lock.isChecked() && noti.isChecked());
		lock.performClick();
		// Turning the lock off first asks for confirmation; the negative button keeps it checked,
		// and screen off still starts LockScreenActivity.
		assertTrue(dialogText().contains("关闭锁屏后，无法获得收入哦~"));
		Phone.dialog().findViewById(R.id.dialog_negative_button).performClick();
		assertTrue(lock.isChecked());
		assertEquals(LockScreenActivity.class.getName(), screenOff());
		// This time the confirmation is accepted, while the notification switch turns off at once
		// with no dialog.
		lock.performClick();
		Phone.dialog().findViewById(R.id.dialog_positive_button).performClick();
		noti.performClick();

		// An update offer is set before the second start; start() dismisses whatever dialogs it
		// brings.
		server.state().update = update("2.0", "http://api1.app.example/files/test.apk");
		main = start();
		main.managerView.findViewById(R.id.item_settings).performClick();
		lock = main.findViewById(R.id.btn_lock);
		noti = main.findViewById(R.id.btn_notification);
		// After the new start both switches show off, so the choices were saved; screen off now
		// starts nothing.
		assertFalse(lock.isChecked() || noti.isChecked());
		assertNull(screenOff());
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With notifications off, a newly created NotificationService posts nothing within 1000 of
		// pumping.
		Robolectric.buildService(NotificationService.class).create();
		Phone.pump(1000);
		assertEquals(0, shadowOf(nm).size());

		noti.performClick();
		Robolectric.buildService(NotificationService.class).create();
		assertTrue(Phone.pumpUntil(() -> shadowOf(nm).size() > 0, 3000));
	}

	/** An offer of a version above the app's, at the URL. */
	private static JsonObject update(String name, String url) {
		// The name appears in the offer dialog with a "v" in front, so "2.0" shows as "v2.0" in
		// updateIsDownloadedAndInstalled.
		JsonObject update = new JsonObject();
		update.addProperty("vc", 9);
		update.addProperty("vn", name);
		update.addProperty("url", url);
		return update;
	}

	@Test
	public void helpPagesAreTappedThroughToTheEnd() throws Exception {
		MainActivity main = start();
		main.managerView.findViewById(R.id.item_help).performClick();
		HelpPageActivity help = (HelpPageActivity) Phone.startNext();
		// The help activity's page is the first child of its content view, and each click on it
		// moves to the next image.
		ImageView page = (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		// Three images in this order; the activity must not be finishing before the third click
		// and must be finishing after it.
		for (int image : new int[] {R.drawable.h1, R.drawable.h2, R.drawable.h3}) {
			assertEquals(image, shadowOf(page.getBackground()).getCreatedFromResId());
			assertFalse(help.isFinishing());
			page.performClick();
		}
		assertTrue(help.isFinishing());
	}

	@Test
	public void updateCheckSaysNewestWhenNothingIsNewer() {
		MainActivity main = start();
		// No update is set in the server state here, so the check reports the installed v1.0 as
		// the newest.
		main.managerView.findViewById(R.id.item_update).performClick();
		assertTrue(dialogText().contains("当前 v1.0 已是最新版本"));
	}

	@Test
	public void updateIsDownloadedAndInstalled() {
		server.state().update = update("2.0", "http://api1.app.example/files/test.apk");
		MainActivity main = start();
		View item = main.managerView.findViewById(R.id.item_update);
		item.performClick();
		assertTrue(dialogText().contains("当前有新版本 v2.0 发布"));
		((AlertDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button starts the download; the installer intent is only started once the
		// file is complete, so the test waits for it up to 5000.
		assertTrue(Phone.pumpUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent points at a local file that must hold the downloaded bytes.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertNull(Phone.dialog());

		// The file is there now: the offer says so and installs it at once.
		item.performClick();
		// With the APK already on disk, the second offer's positive button text changes, as the
		// comment above says.
		assertEquals("免流量升级", ((AlertDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void failedUpdateDownloadIsReported() {
		server.state().update = update("3.0", "http://api1.app.example/files/missing.apk");
		MainActivity main = start();
		main.managerView.findViewById(R.id.item_update).performClick();
		((AlertDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.pumpUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("更新失败 : responseCode=404"), 5000));
		assertNull(Phone.dialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
