package cn.eltelio.zqb.view;

import static cn.eltelio.zqb.view.MoreJobsTest.dialogText;
import static cn.eltelio.zqb.view.MoreJobsTest.register;
import static cn.eltelio.zqb.view.MoreJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.State.User;
import standin.server.StandInServer;

/**
 * Jobs of the profile panel: editing and saving the profile, changing the password and binding a
 * phone with a verification code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private StandInServer server;
	private MainActivity main;
	private MorePanel more;

	@Before
	public void openProfile() throws Exception {
		// Registration must come before the profile click, since a guest gets a sign-up prompt
		// instead of the panel.
		server = Phone.startServer();
		main = start();
		more = main.managerView;
		register(main, "13800001111");
		more.findViewById(R.id.item_profile).performClick();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The server holds only the one account registered in openProfile, so the first value is that
	 * user; with no users, next() throws NoSuchElementException.
	 */
	private User user() {
		return server.state().users.values().iterator().next();
	}

	private void type(int id, String text) {
		((EditText) more.findViewById(id)).setText(text);
	}

	private String shown(int id) {
		return ((TextView) more.findViewById(id)).getText().toString();
	}

	@Test
	public void profileIsSavedAndShownAgain() {
		assertEquals("13800001111", shown(R.id.username));
		// A new account shows the default gender and an age of 0 before any birthday is set.
		assertEquals("女", shown(R.id.et_gender));
		assertEquals("0岁", shown(R.id.et_birthday));
		type(R.id.et_nickname, "小明");
		// One click on the gender field switches it, which the server later stores as male true.
		more.findViewById(R.id.et_gender).performClick();
		more.findViewById(R.id.et_birthday).performClick();
		DatePicker picker = ((DatePickerDialog) Phone.dialog()).getDatePicker();
		// With no birthday saved, the picker opens at 1990.
		assertEquals(1990, picker.getYear());
		((DatePickerDialog) Phone.dialog()).updateDate(1995, 5, 20);
		((DatePickerDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.pump(50);
		// Age counts the birth year as one, so a birth year of 1995 shows as the current year
		// minus 1995 plus one, whatever the month.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1995 + 1;
		assertEquals(age + "岁", shown(R.id.et_birthday));
		type(R.id.et_qq, "123456");
		type(R.id.et_alipay, "me@pay.cn");
		more.findViewById(R.id.btn_ok).performClick();
		// Save is sent to the server and confirmed by an AlertDialog; the check waits up to 5000.
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() instanceof AlertDialog && dialogText().contains("资料已保存"), 5000));
		Phone.dialog().dismiss();
		User u = user();
		assertEquals("小明 123456 me@pay.cn 13800001111 true 19950620",
				u.nick + " " + u.qq + " " + u.pay + " " + u.tel + " " + u.male + " " + u.by);

		// Cancel closes the panel; reopening it must load the saved values, including the gender
		// that was switched.
		more.findViewById(R.id.btn_cancel).performClick();
		assertFalse(more.hasPanel());
		more.findViewById(R.id.item_profile).performClick();
		assertEquals("小明 男 " + age + "岁 123456 me@pay.cn", shown(R.id.et_nickname) + " " + shown(R.id.et_gender) + " "
				+ shown(R.id.et_birthday) + " " + shown(R.id.et_qq) + " " + shown(R.id.et_alipay));
		more.findViewById(R.id.et_birthday).performClick();
		picker = ((DatePickerDialog) Phone.dialog()).getDatePicker();
		// The picker reopens at the saved date, with the month again zero-based.
		assertEquals("1995 5 20", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
	}

	@Test
	public void badContactsAreRefusedBeforeSending() {
		// Registration leaves QQ and Alipay empty, so clearing the phone leaves no contact and
		// brings up the "at least one" dialog.
		type(R.id.et_phone, "");
		more.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogText().contains("手机、QQ、支付宝，至少一项资料不为空"));
		Phone.dialog().dismiss();

		// Each case makes exactly one field invalid, and errorField names the field that must
		// carry the error for that case.
		String[][] cases = {{"23800001111", "", ""}, {"", "012345", ""}, {"", "", "abcdef"}, {"", "", "@pay.cn"}};
		int[] errorField = {R.id.et_phone, R.id.et_qq, R.id.et_alipay, R.id.et_alipay};
		for (int i = 0; i < cases.length; i++) {
			type(R.id.et_phone, cases[i][0]);
			type(R.id.et_qq, cases[i][1]);
			type(R.id.et_alipay, cases[i][2]);
			more.findViewById(R.id.btn_ok).performClick();
			assertTrue(cases[i][0] + cases[i][1] + cases[i][2], ((EditText) more.findViewById(errorField[i])).getError() != null);
			((EditText) more.findViewById(errorField[i])).setError(null);
		}
		Phone.pump(300);
		assertNull(Phone.dialog());
		// Nothing was sent, so the server's QQ and Alipay are still both empty.
		assertEquals("", user().qq + user().pay);
	}

	private View openDialog(int item) {
		more.findViewById(item).performClick();
		return Phone.dialog().getWindow().getDecorView();
	}

	private static void type(View dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void passwordIsChanged() {
		View d = openDialog(R.id.edit_password);
		type(d, R.id.old_pswd, "pass1");
		type(d, R.id.new_pswd, "pass2");
		type(d, R.id.confirm_pswd, "pass2");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && dialogText().contains("密码修改成功"), 5000));
		assertEquals("pass2", user().pwd);
	}

	@Test
	public void passwordChecksKeepTheDialogOpen() {
		View d = openDialog(R.id.edit_password);
		// Each case fails one local check: an old password in the wrong form, a new one that is
		// too short, or a confirmation that does not match; each must show its own toast and leave
		// the dialog open.
		String[][] cases = {{"abc", "pass2", "pass2", "请输入正确的密码"}, {"pass1", "abc", "abc", "新密码必须4位以上"},
				{"pass1", "pass2", "pass3", "两次输入的新密码不同"}};
		for (String[] c : cases) {
			type(d, R.id.old_pswd, c[0]);
			type(d, R.id.new_pswd, c[1]);
			type(d, R.id.confirm_pswd, c[2]);
			d.findViewById(R.id.dialog_confirm).performClick();
			Phone.pump(50);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(d.isShown());
		}
		// The new-password field still holds "pass2" from the last case, so with a matching
		// confirmation the request passes the local checks and the server refuses the wrong old
		// password.
		type(d, R.id.old_pswd, "wrong");
		type(d, R.id.confirm_pswd, "pass2");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(Phone.pumpUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("pass1", user().pwd);
	}

	@Test
	public void phoneIsBoundWithACodeAfterTheCountdown() {
		View d = openDialog(R.id.edit_phone);
		View codeButton = d.findViewById(R.id.code_request);
		TextView countdown = d.findViewById(R.id.count_down_seconds);
		// Ten digits fail the local number check, so no code is requested and the button stays
		// enabled.
		type(d, R.id.phone_binding_input, "1390000222");
		codeButton.performClick();
		Phone.pump(50);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(codeButton.isEnabled());

		type(d, R.id.phone_binding_input, "13900002222");
		codeButton.performClick();
		// An eleven-digit number disables the button and starts the countdown at 60 seconds.
		assertTrue(Phone.pumpUntil(() -> !codeButton.isEnabled(), 5000));
		assertEquals("60秒后可重新发送", countdown.getText().toString());
		// 58 one-second steps bring the countdown from 60 down to 2, with the button still off.
		for (int second = 1; second < 59; second++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2秒后可重新发送", countdown.getText().toString());
		assertFalse(codeButton.isEnabled());
		// Two more seconds end the countdown: the button comes back and the counter is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(codeButton.isEnabled());
		assertFalse(countdown.isShown());

		type(d, R.id.code_input, server.state().codes.get("13900002222"));
		d.findViewById(R.id.dialog_ok).performClick();
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && dialogText().contains("手机绑定成功"), 5000));
		assertEquals("13900002222", user().tel);
	}

	@Test
	public void wrongCodeIsRefused() {
		View d = openDialog(R.id.edit_phone);
		type(d, R.id.phone_binding_input, "13900002222");
		// OK with no code shows a toast and sends nothing.
		d.findViewById(R.id.dialog_ok).performClick();
		Phone.pump(50);
		assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
		type(d, R.id.code_input, "000000");
		d.findViewById(R.id.dialog_ok).performClick();
		// A code that is typed is sent: the dialog closes, the server refuses the code, and the
		// bound phone stays the registered one.
		assertFalse(d.isShown());
		assertTrue(Phone.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("13800001111", user().tel);
	}
}
