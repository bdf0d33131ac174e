/*
 * Tests the newbie task panel and also holds the static helpers that the other view tests import.
 * start launches the app from SplashActivity, find walks the visible view tree, and logs filters
 * the server's logged requests. openHomeTask, openPanel and row reach a task row. startApp starts
 * a new StandInServer before the app, and stopServer stops it after each test. user and the link
 * checks read MyApplication.userInfo, so they need start to have run first.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kf156.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import cn.eltelio.app.SplashActivity;
import standin.device.Phone;
import unnamed.DownloadTask;
import standin.server.StandInServer;
import standin.server.State.User;

/**
 * Newbie task panel (home tab "任务"): its sections from the stand-in, claiming, the share and
 * invite rows, the unfinished and overdue sections, and copying the share link.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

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

	/**
	 * Starts the app from its launcher activity and closes what it opens over the home tab (for a
	 * new user, the first task's detail).
	 */
	static MainActivity start(boolean again) throws Exception {
		// Launches the splash activity, then polls Phone.startNext until an activity it returns is
		// a MainActivity; any other started activities are passed over. next is a one-element
		// array because the lambda cannot assign a local variable.
		Phone.launch(SplashActivity.class, null);
		Activity[] next = new Activity[1];
		assertTrue(Phone.pumpUntil(() -> {
			try {
				Activity a = Phone.startNext();
				if (a != null)
					next[0] = a;
			} catch (ClassNotFoundException e) {
				// A lambda passed to pumpUntil cannot throw checked exceptions, so
				// ClassNotFoundException is rethrown as an AssertionError.
				throw new AssertionError(e);
			}
			return next[0] instanceof MainActivity;
		}, 15000));
		MainActivity main = (MainActivity) next[0];
		// On a first launch the first task's detail view is waited for, so that the back press
		// below closes it. The result of this wait is not asserted, so a missing detail view does
		// not fail the launch.
		if (!again)
			Phone.pumpUntil(() -> find(main, DetailView.class, v -> true) != null, 5000);
		Phone.pump(300);
		// Any dialog still open after the 300 ms pump is dismissed, and then a single back press
		// is sent to the main activity.
		if (Phone.dialog() != null)
			Phone.dialog().dismiss();
		back(main);
		return main;
	}

	static void back(MainActivity main) {
		// The key event goes straight to MainActivity.onKeyDown rather than through the window's
		// dispatch. The 200 ms pump lets the resulting view change run.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.pump(200);
	}

	static User user(StandInServer server) {
		// Looks the user up by the id the app holds in MyApplication.userInfo, so it only finds
		// the user who is logged in.
		return server.state().user(MyApplication.userInfo.userId);
	}

	/** What the stand-in logged under that path (ActLog, TaskSyn). */
	static List<JsonObject> logs(StandInServer server, String path) {
		List<JsonObject> r = new ArrayList<>();
		// Copying under the state's lock keeps server threads that lock the same object from
		// adding entries mid-iteration. The copy lets callers read entries after the lock is
		// released.
		synchronized (server.state()) {
			for (JsonObject e : server.state().logs)
				if (e.get("path").getAsString().equals(path))
					r.add(e);
		}
		return r;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The first shown view of that type in the tree that passes the test, or null. */
	static <T extends View> T find(Activity a, Class<T> type, Predicate<T> test) {
		return find(root(a), type, test);
	}

	static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
		// A view that is not VISIBLE hides its whole subtree, so GONE or INVISIBLE sections are
		// never searched. The search is depth-first in child order, parent before children, and
		// returns the first match.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(v) && test.test(type.cast(v)))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T r = find(((ViewGroup) v).getChildAt(i), type, test);
				if (r != null)
					return r;
			}
		return null;
	}

	/** Whether a dialog shown so far showed that text. */
	static boolean shown(String text) {
		// ShadowDialog lists every dialog shown since the test began, so a dialog that has already
		// closed still counts.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (Phone.text(d.getWindow().getDecorView()).contains(text))
				return true;
		return false;
	}

	/** Taps the home list's task with that title. */
	static void openHomeTask(MainActivity main, String title) {
		// The home ListView is found by its tag listView. Only DownloadTask items are compared by
		// title, and an unknown title fails with the title as the message.
		ListView list = (ListView) find(main, HomeListView.class, v -> true).findViewWithTag("listView");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DownloadTask && title.equals(((DownloadTask) item).title)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(title);
	}

	/** Opens the home tab's "任务" page and waits for its sections. */
	static TaskPanelView openPanel(MainActivity main) {
		main.findViewById(R.id.tab_exercise).performClick();
		// Waiting on the panel's loaded flag ensures the sections are present before callers read
		// rows or totals.
		assertTrue(Phone.pumpUntil(() -> find(main, TaskPanelView.class, p -> p.loaded) != null, 10000));
		return find(main, TaskPanelView.class, p -> true);
	}

	/** The button of the row with that title. */
	static Button row(View panel, String title) {
		// Matches the first ViewGroup, outer groups before inner ones, whose first
		// guidTaskItemTitle equals the title and which also contains a guidTaskItemBtn. The button
		// is then taken from that same group.
		View item = find(panel, ViewGroup.class, g -> g.findViewById(R.id.guidTaskItemTitle) != null
				&& ((TextView) g.findViewById(R.id.guidTaskItemTitle)).getText().toString().equals(title)
				&& g.findViewById(R.id.guidTaskItemBtn) != null);
		assertNotNull(title, item);
		return (Button) item.findViewById(R.id.guidTaskItemBtn);
	}

	static String total(View panel) {
		// soonBeMoney shows the points still to claim; for example, 3000积分 drops to 2000积分 after
		// the 1000-point gift is claimed.
		return ((TextView) panel.findViewById(R.id.soonBeMoney)).getText().toString();
	}

	@Test
	public void panelShowsSectionsAndClaimsAReward() {
		TaskPanelView panel = openPanel(main);
		String text = Phone.text(panel);
		assertTrue(text, text.contains("完善个人资料") && text.contains("分享到QQ空间") && text.contains("新手礼包"));
		assertEquals("3000积分", total(panel));
		// For a fresh user with nothing started or overdue, both the experience section and the
		// overdue section stay GONE.
		assertEquals(View.GONE, panel.findViewById(R.id.experienceLayout).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.overdueLayout).getVisibility());
		assertEquals("未完成", row(panel, "绑定手机").getText().toString());

		float before = user(server).as;
		Button claim = row(panel, "新手礼包");
		assertEquals("领取", claim.getText().toString());
		claim.performClick();
		// The button is disabled once the claim completes. The server balance rises by exactly
		// 1000 and records task 3001 as claimed.
		assertTrue(Phone.pumpUntil(() -> !claim.isEnabled(), 10000));
		assertEquals("已领取", claim.getText().toString());
		assertEquals("2000积分", total(panel));
		assertTrue(shown("领取成功，获得1000积分"));
		assertEquals(before + 1000, user(server).as, 0.01);
		assertTrue(user(server).claimed.contains(3001L));
	}

	@Test
	public void shareRowReportsAndBecomesClaimable() {
		TaskPanelView panel = openPanel(main);
		Button weibo = row(panel, "分享到新浪微博");
		assertEquals("分享", weibo.getText().toString());
		weibo.performClick();
		// After the share reports ActLog ac 5, the row turns from 分享 to 领取. Claiming it then
		// lowers the total from 3000 to 2800 and records task 2489.
		assertTrue(Phone.pumpUntil(() -> weibo.getText().toString().equals("领取"), 10000));
		assertEquals(5, logs(server, "ActLog").get(0).get("ac").getAsInt());
		assertEquals("分享成功，请到新手任务领取奖励", ShadowToast.getTextOfLatestToast());

		weibo.performClick();
		assertTrue(Phone.pumpUntil(() -> weibo.getText().toString().equals("已领取"), 10000));
		assertEquals("2800积分", total(panel));
		assertTrue(user(server).claimed.contains(2489L));
	}

	@Test
	public void unfinishedTaskOpensAndOverdueSectionClears() throws Exception {
		// Server state is set before the restart so that the panel loads it: task 102 is started,
		// which gives its row 查看任务, and task 101 is done and listed in recent.
		user(server).started.add(102L);
		user(server).done.add(101L);
		user(server).recent.add(101L);
		main = start(true);
		TaskPanelView panel = openPanel(main);
		assertEquals("查看任务", row(panel, "记事本").getText().toString());

		// overdueBtn empties the user's recent list on the server and hides the overdue section.
		panel.findViewById(R.id.overdueBtn).performClick();
		assertTrue(Phone.pumpUntil(() -> panel.findViewById(R.id.overdueLayout).getVisibility() == View.GONE, 10000));
		assertTrue(user(server).recent.isEmpty());

		row(panel, "天气通").performClick();
		// Tapping the 天气通 row opens that task's detail page, identified by its description text.
		assertTrue(Phone.pumpUntil(() -> find(main, DetailView.class, v -> Phone.text(v).contains("精准天气预报")) != null, 10000));
	}

	@Test
	public void inviteRowSendsSmsAndHelpCopiesTheLink() {
		TaskPanelView panel = openPanel(main);
		row(panel, "短信邀请好友").performClick();
		// The SMS row starts an ACTION_SENDTO intent whose body contains the link built from
		// sourceId. The title bar's right button copies text with the same link to the clipboard.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String link = "lhp.htm?src=" + MyApplication.userInfo.sourceId + "&t=";
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(link));

		panel.findViewById(R.id.titleBar_rightBtn).performClick();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(link));
		assertEquals("已复制推广地址到剪贴板", ShadowToast.getTextOfLatestToast());
		// A non-empty sourceId keeps the link checks meaningful, since the link text includes it
		// between src= and &t=.
		assertFalse(MyApplication.userInfo.sourceId.isEmpty());
	}
}
