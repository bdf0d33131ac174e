/*
 * Checks the daily sign-in page against a StandInServer. The first check-in credits 100 points and
 * disables the button, and reopening the page on the same day keeps it disabled. When the app's
 * local mark is cleared, the server still refuses a second check-in. openSignIn opens the home
 * task and waits until the day count is filled in before returning the page.
 */
package cn.eltelio.zqb.view;

import static cn.eltelio.zqb.view.TaskJobsTest.back;
import static cn.eltelio.zqb.view.TaskJobsTest.find;
import static cn.eltelio.zqb.view.TaskJobsTest.openHomeTask;
import static cn.eltelio.zqb.view.TaskJobsTest.shown;
import static cn.eltelio.zqb.view.TaskJobsTest.start;
import static cn.eltelio.zqb.view.TaskJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import kf156.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Daily sign-in page (home task "每日签到"): day count and reward ladder, one check-in a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

	static SignInView openSignIn(MainActivity main) {
		openHomeTask(main, "每日签到");
		// Waiting for a non-empty sign_in_count, rather than for the view alone, keeps the caller
		// from reading the day count and reward ladder before the page has filled them in.
		assertTrue(Phone.pumpUntil(() -> {
			SignInView v = find(main, SignInView.class, p -> true);
			return v != null && ((TextView) v.findViewById(R.id.sign_in_count)).length() > 0;
		}, 10000));
		return find(main, SignInView.class, p -> true);
	}

	@Test
	public void checkInAddsPointsOnceADay() throws Exception {
		// The server is started here and stopped in finally, so a failed assertion does not leave
		// it running.
		StandInServer server = Phone.startServer();
		try {
			MainActivity main = start(false);
			SignInView page = openSignIn(main);
			String text = Phone.text(page);
			assertTrue(text, text.contains("已连续签到0天，签到等级1级") && text.contains("第1天\n+100积分")
					&& text.contains("第7天\n+300积分"));
			Button button = (Button) page.findViewById(R.id.btn_sign_in);
			assertTrue(button.isEnabled());

			button.performClick();
			assertTrue(Phone.pumpUntil(() -> Phone.text(page).contains("已连续签到1天"), 10000));
			assertFalse(button.isEnabled());
			assertTrue(shown("签到成功，获得100积分"));
			// The check-in also updates dayCount on the shared MyApplication.userInfo, not only
			// the page text.
			assertEquals(1, MyApplication.userInfo.dayCount);
			assertEquals(100, user(server).as, 0.01);

			// Reopened the same day, the page keeps the button off.
			back(main);
			assertFalse(((Button) openSignIn(main).findViewById(R.id.btn_sign_in)).isEnabled());

			// With the app's own mark lost (data cleared), the stand-in refuses the repeat and the
			// button goes off again; the points were added once.
			back(main);
			// Clearing checkin in the data preferences and then calling initState is what makes
			// the reopened page enable the button again, so the second click does reach the
			// server.
			main.getSharedPreferences("data", 0).edit().putBoolean("checkin", false).commit();
			AppSessionManager.initState();
			Button again = (Button) openSignIn(main).findViewById(R.id.btn_sign_in);
			assertTrue(again.isEnabled());
			again.performClick();
			assertTrue(Phone.pumpUntil(() -> !again.isEnabled(), 10000));
			assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
			assertEquals(100, user(server).as, 0.01);
			// One checkin entry and an unchanged balance of 100 show that the refused attempt
			// recorded nothing.
			assertEquals(1, user(server).checkins.size());
		} finally {
			server.stop();
		}
	}
}
