package cn.eltelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockManager;
import kf156.application.MyApplication;
import standin.device.Phone;
import standin.server.State;
import standin.server.StandInServer;
import unnamed.ItemInfo;

/**
 * The lock screen: shown when the screen goes off, slid left or right to unlock and earn the
 * item's points once, and its web page. Items come from the stand-in's seed (9001 invite page
 * 20/10, 9002 web page 30/0, 9003 QZone share 10/10, ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LockJobsTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		LockSteps.newProcess();
		server = Phone.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The app is up, its AppService runs and the lock items are loaded. */
	private State.User lockReady() throws Exception {
		LockSteps.startApp();
		assertTrue(Phone.pumpUntil(() -> LockManager.getInstance().getAllItems() != null, 10000));
		List<String> asked = new ArrayList<>();
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			asked.add(s.getComponent().getClassName());
		assertTrue(asked.toString(), asked.contains(AppService.class.getName()));
		Robolectric.buildService(AppService.class).create();
		return LockSteps.user(server);
	}

	private static Notification reward() {
		Phone.pumpUntil(() -> !LockSteps.notifications().isEmpty(), 5000);
		List<Notification> all = LockSteps.notifications();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	@Test
	public void screenOffShowsTheLockScreen() throws Exception {
		lockReady();
		LockScreenActivity lock = LockSteps.screenOff();
		assertNotNull(lock);
		assertTrue(((TextView) lock.findViewById(R.id.time_text)).getText().toString().matches("\\d\\d:\\d\\d"));
		String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		assertEquals(new SimpleDateFormat("M月 d日", Locale.CHINA).format(new Date()) + " "
				+ week[LocalDate.now().getDayOfWeek().getValue() % 7],
				((TextView) lock.findViewById(R.id.date_text)).getText().toString());
		// six items: an endless pager whose pages show the items' pictures (320 wide; the placeholder is 240)
		assertEquals(Integer.MAX_VALUE, lock.pagerAdapter.getCount());
		ImageView page = (ImageView) lock.viewPager.getChildAt(0);
		assertTrue(Phone.pumpUntil(() -> page.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320, 5000));
		assertEquals(9001, lock.getCurrentItem().id);
		View hint = lock.findViewById(R.id.slide_guide);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertTrue(((AnimationDrawable) hint.getBackground()).isRunning());
		// the first lock screen covers the bar with the slide guide until it is tapped
		assertEquals(View.INVISIBLE, lock.slideView.getVisibility());
		lock.findViewById(R.id.iv_guide).performClick();
		assertEquals(View.VISIBLE, lock.slideView.getVisibility());
		assertNull(lock.findViewById(R.id.iv_guide));
		// the pages slide on by themselves every five seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, lock.viewPager.getCurrentItem());
		assertEquals(9002, lock.getCurrentItem().id);
	}

	@Test
	public void slidesDoWhatTheItemAsksAndEarnOnce() throws Exception {
		State.User user = lockReady();
		LockScreenActivity lock = LockSteps.screenOff();
		LockSteps.slide(lock, false);
		assertTrue(lock.isFinishing());
		assertEquals("解锁获得10积分", LockSteps.text(reward()));
		assertEquals(10f, user.am, 0);
		// the next lock screen starts at the next item: the web page, opened by a left slide
		lock = LockSteps.screenOff();
		assertEquals(9002, lock.getCurrentItem().id);
		LockSteps.slide(lock, true);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreenWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(9002, ((ItemInfo) web.getSerializableExtra("ItemInfo")).id);
		assertTrue(Phone.pumpUntil(() -> user.am == 40f, 5000));
		// item 9001 again: its reward is taken, so the left slide only opens its task in the app
		LockManager.getInstance().setIndex(0);
		lock = LockSteps.screenOff();
		int ledger = server.state().ledger.size();
		LockSteps.slide(lock, true);
		Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(9001, ((ItemInfo) task.getSerializableExtra("ItemInfo")).id);
		Phone.pump(500);
		assertEquals(ledger, server.state().ledger.size());
		// tapping the reward notification opens the app
		reward().contentIntent.send();
		assertEquals(SplashActivity.class.getName(), LockSteps.nextActivity());
	}

	@Test
	public void shareItemIsSharedRewardedAndDropped() throws Exception {
		State.User user = lockReady();
		LockManager.getInstance().setIndex(2);
		LockScreenActivity lock = LockSteps.screenOff();
		ItemInfo item = lock.getCurrentItem();
		assertEquals(23, item.type);
		LockSteps.slide(lock, true);
		assertTrue(Phone.pumpUntil(() -> user.shared.contains(6), 5000));
		assertEquals("解锁获得10积分", LockSteps.text(reward()));
		assertEquals(10f, user.am, 0);
		assertFalse(LockManager.getInstance().getAllItems().contains(item));
		// the next lock screen shows the item that followed the shared one
		assertEquals(9004, LockSteps.screenOff().getCurrentItem().id);
	}

	@Test
	public void lockSwitchOffShowsNoLockScreen() throws Exception {
		lockReady();
		AppSessionManager.setLock(false);
		assertNull(LockSteps.screenOff());
		AppSessionManager.setLock(true);
		assertNotNull(LockSteps.screenOff());
	}

	@Test
	public void rewardErrorsKeepOrDropTheItemsMoney() throws Exception {
		State.User user = lockReady();
		ItemInfo first = LockManager.getInstance().getItem(0);
		// the server cannot be reached: no reward, and the item keeps its money for later
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		LockSteps.slide(LockSteps.screenOff(), false);
		Phone.pump(1000);
		System.setProperty("http.proxyPort", port);
		assertTrue(first.hasMoney());
		// the server already paid this reward today: it answers -2 and the item loses its money
		user.flags.add("lock:9001:2:" + LocalDate.now());
		LockManager.getInstance().setIndex(0);
		LockSteps.slide(LockSteps.screenOff(), false);
		assertTrue(Phone.pumpUntil(() -> !first.hasMoney(), 5000));
		assertEquals("今日已领取该奖励", ShadowToast.getTextOfLatestToast());
		assertTrue(LockSteps.notifications().isEmpty());
	}

	@Test
	public void webPageClosesAndShares() throws Exception {
		State.User user = lockReady();
		LockManager.getInstance().setIndex(1);
		LockSteps.slide(LockSteps.screenOff(), true);
		LockScreenWebActivity web = (LockScreenWebActivity) Phone.startNext();
		WebView page = web.findViewById(R.id.wv_webview);
		assertEquals("http://api1.app.example/Page/web", shadowOf(page).getLastLoadedUrl());
		// the page's script goes on after an alert, an empty one too
		boolean[] confirmed = {false};
		shadowOf(page).getWebChromeClient().onJsAlert(page, "", "", new JsResult(r -> confirmed[0] = true));
		assertTrue(confirmed[0]);
		assertEquals(View.GONE, web.findViewById(R.id.wv_title_extra_button).getVisibility());
		web.findViewById(R.id.wv_title_right_button).performClick();
		Phone.dialog().findViewById(R.id.layout_share_qqzone).performClick();
		assertTrue(Phone.pumpUntil(() -> user.shared.contains(6), 5000));
		assertEquals("分享QQ空间成功", ShadowToast.getTextOfLatestToast());
		web.findViewById(R.id.wv_title_left_button).performClick();
		assertTrue(web.isFinishing());
		// an invite page gets the extra share button; without an item the page closes at once
		ItemInfo invite = new ItemInfo();
		invite.url = "HTTP://download.example/yaoqing.htm?src=1";
		web = Phone.launch(LockScreenWebActivity.class, new Intent().putExtra("ItemInfo", invite));
		assertEquals(View.VISIBLE, web.findViewById(R.id.wv_title_extra_button).getVisibility());
		assertTrue(Phone.launch(LockScreenWebActivity.class, new Intent()).isFinishing());
		// the page again in a new process, before the app has its config: the QR entry shows nothing
		MyApplication.userInfo = null;
		web = Phone.launch(LockScreenWebActivity.class, new Intent().putExtra("ItemInfo", invite));
		web.findViewById(R.id.wv_title_right_button).performClick();
		Dialog share = Phone.dialog();
		share.findViewById(R.id.layout_share_qr).performClick();
		assertFalse(share.isShowing());
	}
}
