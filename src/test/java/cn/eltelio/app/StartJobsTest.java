package cn.eltelio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockConfig;
import cn.eltelio.zqb.view.DetailView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import kf156.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.device.Phone;
import standin.server.StandInServer;

/**
 * The start of the app as a user sees it: the splash probes the hosts, the first start shows the
 * guide and asks for the desktop shortcut, a later start goes straight to the main screen; and a
 * start that cannot go on (no network, an emulator, a reply without data) stops at a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/** Pumps until the app asks for the activity, then starts it. */
	static Activity next(Class<? extends Activity> type) throws Exception {
		assertTrue("waits for " + type.getSimpleName(), Phone.pumpUntil(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
		}, 15000));
		return Phone.startNext();
	}

	static AlertDialog alert() {
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() instanceof AlertDialog, 10000));
		return (AlertDialog) Phone.dialog();
	}

	/** A tap, and what the main looper does with it. */
	static void click(View v) {
		assertTrue(v.performClick());
		Phone.pump(0);
	}

	static String text(AlertDialog d) {
		return Phone.text(d.getWindow().getDecorView());
	}

	private static int shortcuts() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				assertEquals("来划屏", i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				Intent open = i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
				n++;
			}
		return n;
	}

	@Test
	public void firstStartShowsGuideAndShortcutLaterStartGoesStraightToMain() throws Exception {
		StandInServer server = Phone.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);

		// The Init reply's user and hosts are kept for later starts.
		assertEquals(1, server.state().users.size());
		String uid = server.state().users.keySet().iterator().next();
		assertEquals(uid, MyApplication.userInfo.userId);
		assertEquals(uid, AppSessionManager.loadUserInfo().userId);
		assertEquals("http://api1.app.example/", AppSessionManager.getHost());
		assertArrayEquals(new String[] {"http://api1.app.example/", "http://api2.app.example/"},
				LockConfig.loadConfig(app).hosts);
		assertEquals("首页\n娱乐\n奖励\n兑换\n更多\n", Phone.text(main.findViewById(R.id.tab_bar)));

		// The guide, while home loads its new-user task page: the last dot leads to the last page,
		// whose button ends the guide; back on the main screen that task is offered.
		Activity guide = next(GuidePageActivity.class);
		assertTrue(Phone.pumpUntil(() -> main.contentFrame.getChildAt(main.contentFrame.getChildCount() - 1) instanceof DetailView, 10000));
		ViewGroup dots = guide.findViewById(R.id.indicatorGroup);
		assertEquals(5, dots.getChildCount());
		click(dots.getChildAt(4));
		ViewGroup pager = guide.findViewById(R.id.pager);
		View finish = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof ViewGroup)
				finish = ((ViewGroup) pager.getChildAt(i)).getChildAt(1);
		click(finish);
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		shadowOf(main).receiveResult(guide.getIntent(), Activity.RESULT_OK, null);
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null, 5000));
		assertTrue(Phone.text(Phone.dialog().getWindow().getDecorView())
				.startsWith("欢迎加入挣钱吧！\n　　推荐给您的首个挣钱任务是“记事本”"));

		// Once home has loaded, the first start asks the launcher for the shortcut to the splash.
		assertTrue(Phone.pumpUntil(() -> shortcuts() == 1, 10000));

		// A later start: same user, no guide, and its background start-up asks for no second shortcut.
		while (shadowOf(app).getNextStartedService() != null)
			;
		Phone.launch(SplashActivity.class, null);
		next(MainActivity.class);
		assertEquals(1, server.state().users.size());
		assertEquals(uid, MyApplication.userInfo.userId);
		assertTrue(Phone.pumpUntil(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
				if (String.valueOf(i.getComponent()).contains("NotificationService"))
					return true;
			return false;
		}, 10000));
		Phone.pump(300);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals(1, shortcuts());
		server.stop();
	}

	@Test
	public void noNetworkDialogOpensSettingsOrExits() throws Exception {
		StandInServer server = Phone.startServer();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		AlertDialog dialog = alert();
		assertTrue(text(dialog).startsWith("无网络连接\n请先打开手机的WIFI/3G/2G网络，再重新启动挣钱吧"));
		assertEquals("设置网络", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
		assertFalse(splash.isFinishing());

		splash = Phone.launch(SplashActivity.class, null);
		dialog = alert();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(splash.isFinishing());
		// Nothing was asked of the server and the main screen never opens.
		Phone.pump(300);
		assertTrue(server.state().users.isEmpty());
		assertNull(shadowOf(splash).getNextStartedActivity());
		server.stop();
	}

	@Test
	public void emulatorIsTurnedAway() throws Exception {
		StandInServer server = Phone.startServer();
		ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:9/PSR1/1:userdebug/test-keys");
		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		AlertDialog dialog = alert();
		assertTrue(text(dialog).startsWith("提示\n请用手机登录挣钱吧"));
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(splash.isFinishing());
		assertTrue(server.state().users.isEmpty());
		server.stop();
	}

	@Test
	public void initReplyWithoutDataShowsErrorDialog() throws Exception {
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		empty.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));

		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		AlertDialog dialog = alert();
		assertEquals("错误\n数据异常，请重试\n退出\n", text(dialog));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		empty.stop(0);
	}
}
