package cn.eltelio.zqb.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import com.xd.sdk.utils.JsonUtils;
import unnamed.DownloadTask;
import unnamed.ExperienceInfo;
import cn.eltelio.app.R;
import cn.eltelio.app.SplashActivity;
import standin.device.Phone;

/**
 * What a user does on the phone in the job tests of the app area: start the app from its launcher
 * activity, read dialogs and toasts, press Back, install and remove other apps, pick a picture.
 */
public final class Jobs {

	private Jobs() {
	}

	/** Starts the app and closes the notice the first home page brings. */
	public static MainActivity start() throws Exception {
		Phone.launch(SplashActivity.class, null);
		MainActivity[] main = new MainActivity[1];
		Phone.pumpUntil(() -> {
			try {
				Activity next = Phone.startNext();
				if (next instanceof MainActivity)
					main[0] = (MainActivity) next;
			} catch (ClassNotFoundException e) {
				// another app's activity: not this app's to start
			}
			return main[0] != null;
		}, 10000);
		click(waitDialog("公告"), R.id.dialog_positive_button);
		return main[0];
	}

	/** The showing dialog whose text holds the words, or null. */
	public static Dialog dialog(String words) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && Phone.text(d.getWindow().getDecorView()).contains(words))
				return d;
		return null;
	}

	public static Dialog waitDialog(String words) {
		Phone.pumpUntil(() -> dialog(words) != null, 8000);
		return dialog(words);
	}

	public static String text(Dialog d) {
		return Phone.text(d.getWindow().getDecorView());
	}

	public static void click(Dialog d, int button) {
		d.findViewById(button).performClick();
		Phone.pump(100);
	}

	public static String toast() {
		Phone.pump(50);
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	public static boolean waitToast(String words) {
		return Phone.pumpUntil(() -> toast().contains(words), 8000);
	}

	public static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.pump(100);
	}

	/** The page the main screen shows over its tabs, else the tab shown. */
	public static View top(MainActivity main) {
		FrameLayout frame = main.findViewById(R.id.content_frame);
		for (int i = frame.getChildCount() - 1; i > 0; i--)
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE)
				return frame.getChildAt(i);
		return frame.getChildAt(0);
	}

	/** Closes the pages over the home tab and returns the home list. */
	public static ListView home(MainActivity main) {
		for (int pages = 0; pages < 5 && !(top(main) instanceof HomeView); pages++)
			back(main);
		return top(main).findViewWithTag("listView");
	}

	/** The row of the list that shows the title, scrolled into view, once a reply has listed it. */
	public static View row(ListView list, String title) {
		int[] at = {-1};
		Phone.pumpUntil(() -> {
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof DownloadTask
						&& title.equals(((DownloadTask) list.getItemAtPosition(i)).title)) {
					at[0] = i;
					return true;
				}
			return false;
		}, 8000);
		if (at[0] < 0)
			throw new AssertionError(title + " not listed");
		list.setSelection(at[0]);
		Phone.pumpUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= at[0]
				&& at[0] <= list.getLastVisiblePosition(), 2000);
		return list.getChildAt(at[0] - list.getFirstVisiblePosition());
	}

	/** The user flings the list to its end, as far as the rows it has go. */
	public static void scrollToEnd(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		for (int frame = 0; frame < 30; frame++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	public static void open(ListView list, String title) {
		View row = row(list, title);
		list.performItemClick(row, list.getPositionForView(row), 0);
		Phone.pump(500);
	}

	/** The next activity the app started, skipping the services' own. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The package installer the app handed a downloaded APK to. */
	public static Intent installer() {
		Intent[] seen = new Intent[1];
		Phone.pumpUntil(() -> {
			for (Intent i; (i = started()) != null;)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					seen[0] = i;
			return seen[0] != null;
		}, 10000);
		if (seen[0] == null || !"application/vnd.android.package-archive".equals(seen[0].getType()))
			throw new AssertionError("no installer: " + seen[0]);
		return seen[0];
	}

	/** The package of the app the app opened last. */
	public static String opened() {
		return started().getComponent().getPackageName();
	}

	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The package installer puts the app on the phone and the system says so. */
	public static void install(String pkg) {
		Context c = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(c.getPackageManager());
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		c.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		Phone.pump(300);
	}

	public static void remove(String pkg) {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf(c.getPackageManager()).removePackage(pkg);
		c.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		Phone.pump(300);
	}

	/**
	 * The user is in the app that was opened for the given seconds (the saved try is dated back
	 * by them, as the clock would have run), then comes back.
	 */
	public static void useOpenedApp(MainActivity main, int seconds) {
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(main);
		i.callActivityOnStop(main);
		ExperienceInfo tried = JsonUtils.getJson(AppSessionManager.getExperience(), ExperienceInfo.class);
		tried.startTime -= seconds * 1000L;
		AppSessionManager.saveExperience(tried);
		i.callActivityOnRestart(main);
		i.callActivityOnStart(main);
		i.callActivityOnResume(main);
		Phone.pump(200);
	}

	/** Answers the app's picture request (a gallery app) with a picture file. */
	public static void pick(MainActivity main, int request) throws Exception {
		File png = new File(main.getCacheDir(), "picked.png");
		Files.copy(new File("stubs/server/files/shot.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		pick(main, request, Uri.fromFile(png));
	}

	/** Answers the app's picture request with the picture's address. */
	public static void pick(MainActivity main, int request, Uri picture) {
		ShadowActivity.IntentForResult asked;
		do
			asked = shadowOf(main).getNextStartedActivityForResult();
		while (asked.requestCode != request);
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
		Phone.pump(200);
	}
}
