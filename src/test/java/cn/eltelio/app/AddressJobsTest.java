/*
 * Drives the shipping-address form through the UI and checks both the toasts and what the server
 * stores in s.user.addresses. The first test starts logged out with no address, logs in from the
 * profile, walks the form's checks field by field until the add succeeds, then reopens the form to
 * edit the area. The second starts from a purchase with an address already stored and edits the
 * phone number from the address screen. Each test assigns s itself, and stop() relies on that
 * assignment to reach the server.
 */
package cn.eltelio.app;

import static cn.eltelio.app.ShopSteps.dialog;
import static cn.eltelio.app.ShopSteps.tap;
import static cn.eltelio.app.ShopSteps.text;
import static cn.eltelio.app.ShopSteps.toast;
import static cn.eltelio.app.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/**
 * The shipping address, added and edited from the profile and from a purchase; empty or wrong
 * fields get the app's messages and send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
	private ShopSteps s;

	@After
	public void stop() {
		s.server.stop();
	}

	@Test
	public void profileAddsThenEditsTheAddress() throws Exception {
		// With false the user has no stored address, which the empty-list check after the rejected
		// attempts depends on.
		s = new ShopSteps(0, false);
		s.start();
		View root = s.main.getWindow().getDecorView();
		((ViewGroup) s.main.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
		s.main.findViewById(R.id.item_profile).performClick();
		tap(dialog(), "立即注册/登录");
		// Lets the register page open before its link to the login form is tapped.
		Phone.pump(300);
		tap(root, "已有账号？立即登录");
		type(root, "请输入账号", "13800000000");
		type(root, "请输入密码", "123456");
		tap(root, "登录");
		// Login goes through the server, so the success toast is awaited for up to five seconds.
		assertTrue(Phone.pumpUntil(() -> "登录成功!".equals(toast()), 5000));
		s.main.findViewById(R.id.item_profile).performClick();
		s.main.findViewById(R.id.edit_address).performClick();

		// The form checks one field at a time, in the order name, phone, address, postcode; each
		// empty field blocks the save with its own toast.
		Dialog d = dialog();
		tap(d, "确定");
		assertEquals("请输入收货人姓名", toast());
		((EditText) d.findViewById(R.id.address_name)).setText("王五");
		tap(d, "确定");
		assertEquals("请输入收货人电话", toast());
		((EditText) d.findViewById(R.id.address_phone)).setText("13700000000");
		tap(d, "确定");
		assertEquals("请输入收货人地址", toast());
		((EditText) d.findViewById(R.id.address_area)).setText("广州市");
		tap(d, "确定");
		assertEquals("请输入邮编", toast());
		((EditText) d.findViewById(R.id.address_postcode)).setText("5100OO");
		tap(d, "确定");
		assertEquals("请输入正确的邮编", toast());
		assertTrue(s.user.addresses.isEmpty());
		((EditText) d.findViewById(R.id.address_postcode)).setText("510000");
		tap(d, "确定");
		assertTrue(Phone.pumpUntil(() -> "添加收货地址成功".equals(toast()), 5000));
		// Kept as a live reference: the later edit is expected to change this same object rather
		// than add a second one.
		JsonObject saved = s.user.addresses.get(0);
		// The server adds a numeric id, which is stripped before comparing; no field filled here
		// maps to cc, so it is stored empty.
		assertEquals("{\"cn\":\"王五\",\"ct\":\"13700000000\",\"cc\":\"\",\"ca\":\"广州市\",\"pc\":\"510000\"}",
				saved.toString().replaceFirst("\"id\":\\d+,", ""));

		s.main.findViewById(R.id.edit_address).performClick();
		d = dialog();
		// Reopening the form fills it from the saved address.
		assertEquals("王五", ((EditText) d.findViewById(R.id.address_name)).getText().toString());
		((EditText) d.findViewById(R.id.address_area)).setText("深圳市");
		tap(d, "确定");
		// An edit is confirmed by an address-saved dialog, not by the add toast.
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && text(Phone.dialog()).contains("地址已保存"), 5000));
		assertEquals(1, s.user.addresses.size());
		assertEquals("深圳市", saved.get("ca").getAsString());
	}

	@Test
	public void purchaseShowsTheAddressAndEditsIt() throws Exception {
		// With true the user already has a stored address, so the address screen shows it without
		// asking for one.
		s = new ShopSteps(0, true);
		s.start();
		ProductInfoActivity info = s.open(s.shopTab(), 0);
		info.findViewById(R.id.btn_exchange).performClick();
		tap(dialog(), "确定");
		AddressActivity address = (AddressActivity) Phone.startNext();
		// The expected text puts each visible string on its own line in screen order, pinning the
		// layout of every address field.
		assertEquals("收货地址\n收货人：张三\n电话：13800000000\n地址：北京市海淀区\n邮编：100000\n修改收货地址\n", text(address));

		tap(address.getWindow().getDecorView(), "修改收货地址");
		View form = dialog().getWindow().getDecorView();
		// Clearing the phone checks that the edit form enforces the same empty-field rule as the
		// add form.
		type(form, "收货人电话", "");
		tap(form, "保存");
		assertEquals("请输入收货人电话", toast());
		type(form, "收货人电话", "13600000000");
		tap(form, "保存");
		// Waits for the screen to redraw with the new phone, then checks the server copy and the
		// saved dialog.
		assertTrue(Phone.pumpUntil(() -> text(address).contains("电话：13600000000"), 5000));
		assertEquals("13600000000", s.user.addresses.get(0).get("ct").getAsString());
		assertTrue(text(dialog()).contains("地址已保存"));
	}
}
