package cn.eltelio.app;

import static cn.eltelio.app.AccountJobsTest.find;
import static cn.eltelio.app.ExitJobsTest.top;
import static cn.eltelio.app.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.zqb.view.DetailView;

import kf156.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.device.Phone;
import standin.server.StandInServer;

/**
 * The main screen that the system recreates from its saved state, after the process has ended,
 * keeps the config, the user and the downloads still waiting to be installed.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedStateJobsTest {

	@Test
	public void recreatedFromSavedStateKeepsConfigUserAndPendingDownloads() throws Exception {
		StandInServer server = Phone.startServer();
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);
		assertTrue(Phone.pumpUntil(() -> top(main) instanceof DetailView, 10000));
		String uid = MyApplication.userInfo.userId;

		// The user starts the download, closes the page and leaves the app before it has finished.
		// (No main-loop turn in between: the download's news waits until the app has left.)
		assertTrue(find(top(main), "下载").performClick());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Instrumentation phone = ShadowInstrumentation.getInstrumentation();
		phone.callActivityOnPause(main);
		phone.callActivityOnStop(main);
		assertTrue(Phone.pumpUntil(() -> main.downloadTasks.size() == 1, 10000));

		// The system saves the screen and ends the process.
		Bundle saved = new Bundle();
		phone.callActivityOnSaveInstanceState(main, saved);
		phone.callActivityOnDestroy(main);
		MyApplication.userInfo = null;
		AppSessionManager.deviceAccount = null;

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertTrue(MainActivity.fromSavedState);
		assertEquals(uid, MyApplication.userInfo.userId);
		assertEquals("http://api1.app.example/", AppSessionManager.deviceAccount.hosts[0]);
		assertEquals(1, again.downloadTasks.size());
		assertEquals(101, again.downloadTasks.get(0).id);
		assertEquals("记事本", again.downloadTasks.get(0).appName);
		server.stop();
	}
}
