package cn.eltelio.zqb.view;

import static cn.eltelio.zqb.view.TaskJobsTest.back;
import static cn.eltelio.zqb.view.TaskJobsTest.find;
import static cn.eltelio.zqb.view.TaskJobsTest.openPanel;
import static cn.eltelio.zqb.view.TaskJobsTest.row;
import static cn.eltelio.zqb.view.TaskJobsTest.shown;
import static cn.eltelio.zqb.view.TaskJobsTest.start;
import static cn.eltelio.zqb.view.TaskJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.time.LocalDate;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Reward tab (activity breakdown, daily activation), the score page and the More panel's points
 * detail. The activation test runs first: the app keeps its preferences object in a static, and
 * that test changes it through the first application.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardJobsTest {

	StandInServer server;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		server = Phone.startServer();
		main = start(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void tab(int index) {
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
		Phone.pump(200);
	}

	/**
	 * Tab 2 is the Reward tab; its list counts as loaded once it has an adapter and all four
	 * activity rows.
	 */
	RewardPanel openRewardTab() {
		tab(2);
		assertTrue(Phone.pumpUntil(() -> find(main, ListView.class, l -> l.getId() == R.id.activeList
				&& l.getAdapter() != null && l.getChildCount() == 4) != null, 10000));
		return find(main, RewardPanel.class, p -> true);
	}

	/** The button of the activity row with that title. */
	static Button rowButton(View panel, String title) {
		// A row is the group holding a tab_title whose text starts with the given title; its fetch
		// button is returned.
		return (Button) find(panel, ViewGroup.class, g -> g.findViewById(R.id.tab_title) != null
				&& Phone.text(g).startsWith(title)).findViewById(R.id.button_fetch);
	}

	@Test
	public void rewardTabShowsActivityAndActivatesOnceADay() throws Exception {
		user(server).checkins.add(LocalDate.now().toString());
		RewardPanel panel = openRewardTab();
		String text = Phone.text(panel);
		// Each row's text reads title, share, then either the part earned or the "go do it" button
		// label.
		assertTrue(text, text.contains("每日签到\n20%\n20%\n") && text.contains("锁屏解锁\n20%\n0%\n")
				&& text.contains("体验应用\n40%\n去完成\n") && text.contains("邀请好友\n20%\n去完成\n"));

		Button activate = (Button) panel.findViewById(R.id.code_request);
		activate.performClick();
		assertTrue(Phone.pumpUntil(() -> !activate.isEnabled(), 10000));
		assertTrue(shown("激活成功，获得100积分"));
		// One activation adds 100 points to the server's record.
		assertEquals(100, user(server).as, 0.01);

		// An unfinished row leads to where it is done: apps on the home tab, the invite page.
		rowButton(panel, "体验应用").performClick();
		Phone.pump(200);
		assertTrue(find(main, HomeView.class, v -> true) != null);
		tab(2);
		rowButton(panel, "邀请好友").performClick();
		assertTrue(Phone.pumpUntil(() -> find(main, InviteView.class, v -> true) != null, 5000));

		// Started again the same day, the app keeps the button off.
		main = start(true);
		assertFalse(openRewardTab().findViewById(R.id.code_request).isEnabled());

		// With the app's own mark lost, the stand-in refuses a second activation and the button
		// goes off.
		main.getSharedPreferences("data", 0).edit().putBoolean("active", false).commit();
		// After the "active" flag is cleared, initState reloads the app's state so the next start
		// sees the button enabled again.
		AppSessionManager.initState();
		main = start(true);
		Button again = (Button) openRewardTab().findViewById(R.id.code_request);
		assertTrue(again.isEnabled());
		again.performClick();
		assertTrue(Phone.pumpUntil(() -> !again.isEnabled(), 10000));
		assertEquals("今日已激活", ShadowToast.getTextOfLatestToast());
		// The second activation is refused with a toast, and the balance stays at 100.
		assertEquals(100, user(server).as, 0.01);
	}

	@Test
	public void scorePageAndPointsDetailShowTheBreakdown() {
		// Claiming the newbie gift adds 1000 points, which the score page and the points detail
		// then show.
		Button claim = row(openPanel(main), "新手礼包");
		claim.performClick();
		assertTrue(Phone.pumpUntil(() -> !claim.isEnabled(), 10000));

		main.findViewById(R.id.tab_home).performClick();
		// Closing the lock-screen item on the home list leads to the score page, which is ready
		// once it shows the 1000 points.
		find(main, HomeListView.class, v -> true).findViewById(R.id.lockscreen_close).performClick();
		assertTrue(Phone.pumpUntil(() -> find(main, ScoreView.class, v -> Phone.text(v).contains("+1000积分")) != null, 10000));
		ScoreView score = find(main, ScoreView.class, v -> true);
		String text = Phone.text(score);
		assertTrue(text, text.contains("签到\n+0积分") && text.contains("合计（奖励明细）\n+1000积分"));
		assertFalse(text.contains("新手礼包"));
		// The expand icon toggles the per-bonus list: one click shows the gift row, a second click
		// hides it.
		score.findViewById(R.id.expand_icon).performClick();
		assertTrue(Phone.text(score).contains("新手礼包\n+1000"));
		score.findViewById(R.id.expand_icon).performClick();
		assertFalse(Phone.text(score).contains("新手礼包"));
		back(main);

		tab(4);
		main.findViewById(R.id.item_points_detail).performClick();
		assertTrue(Phone.pumpUntil(() -> find(main, View.class, v -> v.getId() == R.id.bonus_toggle) != null, 10000));
		text = Phone.text(main.findViewById(R.id.points_total).getRootView());
		assertTrue(text, text.contains("合计（奖励明细）\n+1000积分") && !text.contains("新手礼包"));
		main.findViewById(R.id.bonus_toggle_text).performClick();
		// The bonus list must hold the gift row and nothing else.
		assertEquals("新手礼包\n+1000\n", Phone.text(main.findViewById(R.id.bonus_list)));
	}
}
