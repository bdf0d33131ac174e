/*
 * Checks the main screen's Back handling and what still works after an exit. top() reads the last
 * child of contentFrame, the page drawn on top, and back() sends a Back key-down straight to
 * MainActivity, asserts it was consumed, then runs the queued work. The first test goes from
 * launch through each Back step to the exit broadcast. The second removes external storage, exits,
 * and starts the app again to see where a download is written.
 */
package cn.eltelio.app;

import static cn.eltelio.app.AccountJobsTest.find;
import static cn.eltelio.app.StartJobsTest.click;
import static cn.eltelio.app.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.eltelio.zqb.view.DetailView;
import cn.eltelio.zqb.view.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Leaving the main screen: Back closes the top page, then goes back to the home tab, then asks
 * before the app exits.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitJobsTest {

	static View top(MainActivity main) {
		return main.contentFrame.getChildAt(main.contentFrame.getChildCount() - 1);
	}

	static void back(MainActivity main) {
		// The activity must consume each of these Back presses itself instead of handing them to
		// the system.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Phone.pump(0);
	}

	@Test
	public void backClosesPageThenGoesHomeThenAsksBeforeExit() throws Exception {
		StandInServer server = Phone.startServer();
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);

		// Back closes the new user's task page over the home tab; from another tab it goes home.
		assertTrue(Phone.pumpUntil(() -> top(main) instanceof DetailView, 10000));
		back(main);
		assertEquals(main.homeView, top(main));
		assertEquals(View.VISIBLE, main.homeView.getVisibility());
		// Tab 4 shows managerView; Back from there returns to the home tab instead of leaving.
		click(((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(4));
		assertEquals(View.VISIBLE, main.managerView.getVisibility());
		back(main);
		assertEquals(View.VISIBLE, main.homeView.getVisibility());
		assertEquals(View.INVISIBLE, main.managerView.getVisibility());

		back(main);
		Dialog dialog = Phone.dialog();
		// The exit dialog counts the unfinished tasks and the points still to earn; choosing to
		// stay closes it and leaves the activity running.
		assertTrue(Phone.text(dialog.getWindow().getDecorView()).startsWith("确定退出来划屏？\n　　还有6个任务未完成，可再赚1430积分"));
		click(find(dialog.getWindow().getDecorView(), "再看看"));
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		back(main);
		dialog = Phone.dialog();
		click(find(dialog.getWindow().getDecorView(), "退出"));
		assertTrue(main.isFinishing());
		// Under Robolectric, finishing does not run onDestroy on its own, so it is called here to
		// reach the exit broadcast.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "cn.eltelio.zqb.exit".equals(i.getAction())));
		server.stop();
	}

	@Test
	public void withoutAMemoryCardAppsStillDownloadAfterExit() throws Exception {
		StandInServer server = Phone.startServer();
		// Set before the application's onCreate runs again, so startup sees no card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RuntimeEnvironment.getApplication().onCreate(); // the process starts on a phone without one
		MainActivity main = Jobs.start();
		Jobs.home(main);
		back(main);
		click(find(Phone.dialog().getWindow().getDecorView(), "退出"));
		assertTrue(main.isFinishing());

		MainActivity again = Jobs.start();
		Jobs.row(Jobs.home(again), "天气通").findViewById(R.id.appButton).performClick();
		// With no card, the download is written under the app's cache directory.
		assertTrue(Jobs.installer().getData().getPath().startsWith(again.getCacheDir().getPath()));
		server.stop();
	}
}
