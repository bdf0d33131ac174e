/*
 * Each test starts its own server through Phone.startServer, launches SplashActivity, takes
 * MainActivity with next, and stops the server at its end. The UI is driven as a user would drive
 * it: find locates a control by its visible text or hint, type fills it, and toast taps and waits
 * for the expected message. Results are then checked on both sides, in the server's state (users,
 * codes) and in the app's MyApplication.userInfo, AppSessionManager and LockConfig.
 */
package cn.eltelio.app;

import static cn.eltelio.app.StartJobsTest.alert;
import static cn.eltelio.app.StartJobsTest.click;
import static cn.eltelio.app.StartJobsTest.next;
import static cn.eltelio.app.StartJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.EncryptHelpr;
import cn.eltelio.lockscreen.tools.LockConfig;
import cn.eltelio.zqb.view.AuthDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import kf156.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.Phone;
import standin.server.StandInServer;
import standin.server.State.User;

/**
 * The account: signing up and logging in through the AuthDialog from the splash, the More panel
 * and the back-key nag; the phone's verification code with its countdown; the app's messages for
 * empty fields, a wrong password and a network error; and a logged-in user stays logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The visible control showing this text (or hint), depth first. */
	static View find(View v, String text) {
		// An invisible view hides its whole subtree, so a hidden control with the same text is
		// never returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// Only clickable TextViews match, by text or by hint, so an empty input field is found by
		// its hint.
		if (v instanceof TextView && v.isClickable() && (text.equals(String.valueOf(((TextView) v).getText()))
				|| text.equals(String.valueOf(((TextView) v).getHint()))))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are searched in order and the first match wins.
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * When no control matches, find returns null and setText fails the test with a
	 * NullPointerException.
	 */
	static void type(View root, String hint, String text) {
		((TextView) find(root, hint)).setText(text);
	}

	/** Taps, and waits for the toast the app shows. */
	static void toast(View button, String expected) {
		// Cleared first so that an earlier toast with the same text can't end the wait.
		ShadowToast.reset();
		click(button);
		// The expected text is the assertion's message, naming what never appeared.
		assertTrue(expected, Phone.pumpUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	static AuthDialog topPanel(MainActivity main) {
		// The last child of contentFrame is the panel on top; this returns null unless it is an
		// AuthDialog, which is how the tests see that the panel closed.
		View top = main.contentFrame.getChildAt(main.contentFrame.getChildCount() - 1);
		return top instanceof AuthDialog ? (AuthDialog) top : null;
	}

	static User user(StandInServer server) {
		return server.state().users.get(MyApplication.userInfo.userId);
	}

	/** More > 个人资料: the profile panel, or the prompt to sign up first (tapped through). */
	static void openProfile(MainActivity main) {
		// The fifth child of the tab bar is the More tab.
		click(((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(4));
		click(main.findViewById(R.id.item_profile));
	}

	@Test
	public void signUpFromMorePanelAndStayLoggedIn() throws Exception {
		StandInServer server = Phone.startServer();
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);
		String uid = MyApplication.userInfo.userId;
		openProfile(main);
		// The first start leaves an unregistered user, so the profile asks to sign up first.
		AlertDialog prompt = alert();
		assertTrue(text(prompt).startsWith("您当前尚为未注册/登录，必须先注册/登录后，才能设置您的账户。"));
		click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));

		AuthDialog panel = topPanel(main);
		View submit = find(panel, "注册");
		// The checks run in order: an empty account, then a three-letter password, then success.
		toast(submit, "请输入账号");
		type(panel, "请输入账号", "13800000001");
		type(panel, "请输入密码", "123");
		toast(submit, "密码必须4位以上");
		type(panel, "请输入密码", "secret");
		toast(submit, "注册成功!");

		// The device's user became the account; the panel closed and the user id is kept.
		assertEquals("13800000001", server.state().users.get(uid).user);
		assertEquals("secret", server.state().users.get(uid).pwd);
		assertEquals(null, topPanel(main));
		assertTrue(AppSessionManager.isLoggedIn());
		// Signing up keeps the device's user id, also in the saved LockConfig.
		assertEquals(uid, LockConfig.loadConfig(main).userId);

		// The next start: still logged in, so the profile opens at once.
		Phone.launch(SplashActivity.class, null);
		MainActivity later = (MainActivity) next(MainActivity.class);
		// The restart made no second server user.
		assertEquals(1, server.state().users.size());
		assertEquals("13800000001", MyApplication.userInfo.userName);
		openProfile(later);
		assertEquals("13800000001", ((TextView) later.findViewById(R.id.username)).getText().toString());
		server.stop();
	}

	/** Another phone signs up with this account, straight at the stand-in. */
	private static void signUpElsewhere(String phone, String password) throws Exception {
		// The body is data= followed by the URL-encoded, encrypted JSON; the imei marks another
		// device.
		String json = "{\"user\":\"" + phone + "\",\"pwd\":\"" + password + "\",\"imei\":\"another phone\"}";
		HttpURLConnection c = (HttpURLConnection) new URL("http://api1.app.example/Register").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("data=" + URLEncoder.encode(EncryptHelpr.encrypt(json), "UTF-8"))
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void unregisteredUserWithPointsLogsInFromBackKeyNag() throws Exception {
		StandInServer server = Phone.startServer();
		signUpElsewhere("13900000002", "secret");
		Phone.launch(SplashActivity.class, null);
		next(MainActivity.class);
		// The server has points for this unregistered user by the next start.
		user(server).ts = 300;
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);

		String nagText = "您当前尚为未注册，为了您的账户安全，建议您尽快注册。";
		// Presses back at most three times, stopping once an AlertDialog whose text starts with
		// the nag is up.
		for (int i = 0; i < 3 && !(Phone.dialog() instanceof AlertDialog && text(alert()).startsWith(nagText)); i++) {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Phone.pump(0);
		}
		AlertDialog nag = alert();
		// text() gives the message, then each button label, each ending in a newline.
		assertEquals("您当前尚为未注册，为了您的账户安全，建议您尽快注册。\n立即注册\n以后再说\n", text(nag));
		click(nag.getButton(DialogInterface.BUTTON_POSITIVE));

		AuthDialog panel = topPanel(main);
		click(find(panel, "已有账号？立即登录"));
		type(panel, "请输入账号", "13900000002");
		type(panel, "请输入密码", "wrong1");
		toast(find(panel, "登录"), "密码错误");
		// A wrong password leaves the user logged out.
		assertFalse(AppSessionManager.isLoggedIn());
		type(panel, "请输入密码", "secret");
		toast(find(panel, "登录"), "登录成功!");

		assertEquals("13900000002", MyApplication.userInfo.userName);
		assertTrue(AppSessionManager.isLoggedIn());
		assertEquals(null, topPanel(main));
		server.stop();
	}

	@Test
	public void splashSignUpWaitsForTheNetwork() throws Exception {
		StandInServer server = Phone.startServer();
		Phone.launch(SplashActivity.class, null);
		next(MainActivity.class);

		// A later start that reaches no host shows the panel on the splash.
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the app's HTTP requests fail; the old value is restored before the last
		// sign-up.
		System.setProperty("http.proxyPort", "1");
		SplashActivity splash = Phone.launch(SplashActivity.class, null);
		assertTrue(Phone.pumpUntil(() -> find(splash.getWindow().getDecorView(), "手机验证") != null, 10000));
		View panel = splash.getWindow().getDecorView();
		// With no network, the splash offers this panel, not a retry button.
		assertEquals(null, find(panel, "重试"));
		type(panel, "请输入账号", "13700000003");
		type(panel, "请输入密码", "secret");
		toast(find(panel, "注册"), "网络错误，请重试");

		// The code request fails too: its countdown stops and the button can be used again.
		click(find(panel, "手机验证"));
		View codeDialog = Phone.dialog().getWindow().getDecorView();
		type(codeDialog, "请输入手机号码", "13700000003");
		View send = codeDialog.findViewById(R.id.btn_send_code);
		click(send);
		// Only the start of the toast is fixed; more text may follow.
		assertTrue(Phone.pumpUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络连接错误"), 10000));
		assertTrue(send.isEnabled());
		assertEquals(View.INVISIBLE, codeDialog.findViewById(R.id.tv_coutdown).getVisibility());
		click(codeDialog.findViewById(R.id.btn_close));

		// With the network back, signing up on the splash goes on to the main screen.
		System.setProperty("http.proxyPort", port);
		// The splash's panel is still open from before and now signs up, leading on to
		// MainActivity.
		toast(find(panel, "注册"), "注册成功!");
		next(MainActivity.class);
		assertEquals("13700000003", user(server).user);
		assertEquals(MyApplication.userInfo.userId, LockConfig.loadConfig(splash).userId);
		server.stop();
	}

	@Test
	public void verificationCodeCountsDownAndBindsThePhone() throws Exception {
		StandInServer server = Phone.startServer();
		Phone.launch(SplashActivity.class, null);
		MainActivity main = (MainActivity) next(MainActivity.class);
		openProfile(main);
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		click(find(topPanel(main), "手机验证"));
		AlertDialog dialog = (AlertDialog) Phone.dialog();
		View codeDialog = dialog.getWindow().getDecorView();
		View send = codeDialog.findViewById(R.id.btn_send_code);
		TextView countdown = codeDialog.findViewById(R.id.tv_coutdown);

		type(codeDialog, "请输入手机号码", "1380000");
		toast(send, "请输入正确的手机号码");
		type(codeDialog, "请输入手机号码", "13800000004");
		click(send);
		// The countdown shows 60 seconds at once, before the server answers, and the button is
		// disabled.
		assertEquals("60秒后重新获取", countdown.getText().toString());
		assertFalse(send.isEnabled());
		// The server keeps the sent code keyed by phone number, and it is read back below to
		// verify.
		assertTrue(Phone.pumpUntil(() -> server.state().codes.containsKey("13800000004"), 10000));
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// Advances the main looper's clock by 60 seconds without waiting, which ends the
		// countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.INVISIBLE, countdown.getVisibility());
		assertTrue(send.isEnabled());

		// Verifying with an empty code shows only a toast.
		toast(codeDialog.findViewById(R.id.btn_verify), "请输入验证码!");
		type(codeDialog, "验证码", server.state().codes.get("13800000004"));
		click(codeDialog.findViewById(R.id.btn_verify));
		// The code dialog closes at once; the success message comes later in a new dialog.
		assertFalse(dialog.isShowing());
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null
				&& Phone.text(Phone.dialog().getWindow().getDecorView()).startsWith("手机绑定成功"), 10000));
		// The verified number is stored on the user as tel.
		assertEquals("13800000004", user(server).tel);
		server.stop();
	}
}
