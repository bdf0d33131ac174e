/*
 * Runs a physical-goods purchase from the shop's first item, through the address screen, to
 * ProductBuyListActivity, then pays either in points or in money. checkout() walks that shared
 * path and can fill in a new address on the way; failed() presses buy and returns the text of the
 * pay-failed dialog. The money test checks that each refusal leaves the points balance untouched
 * and that the purchase goes through once PayManager reports paid. stop() clears that paid flag
 * before stopping the server, so a later test is not left in the paid state.
 */
package cn.eltelio.app;

import static cn.eltelio.app.ShopSteps.dialog;
import static cn.eltelio.app.ShopSteps.tap;
import static cn.eltelio.app.ShopSteps.text;
import static cn.eltelio.app.ShopSteps.toast;
import static cn.eltelio.app.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import core.PayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;
import standin.server.State;

/**
 * Buying physical goods: the shipping address is entered or confirmed, then the checkout screen
 * pays in points, or in money through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
	private ShopSteps s;

	@After
	public void stop() {
		// The paid flag is set through a static call, so it outlives the test unless it is reset
		// here.
		PayManager.setPaid(false);
		s.server.stop();
	}

	/** From the power bank's detail through the address screen (entering an address when asked) to checkout. */
	private ProductBuyListActivity checkout(String prompt, boolean enterAddress) throws Exception {
		ListView list = s.shopTab();
		ProductInfoActivity info = s.open(list, 0);
		info.findViewById(R.id.btn_exchange).performClick();
		Dialog d = dialog();
		// The prompt tells apart the two starting users: with no address the dialog asks to add
		// one, with an address it asks to confirm it.
		assertTrue(text(d).contains(prompt));
		tap(d, "确定");
		AddressActivity address = (AddressActivity) Phone.startNext();
		// For a user with no address the form dialog is already open when the address screen
		// starts.
		if (enterAddress) {
			View form = dialog().getWindow().getDecorView();
			type(form, "收货人姓名", "李四");
			type(form, "收货人电话", "13900000000");
			type(form, "收货地址", "上海市");
			type(form, "邮编", "200000");
			tap(form, "保存");
			assertTrue(Phone.pumpUntil(() -> text(address).contains("收货人：李四"), 5000));
			// Read after the screen update, so the toast checked is the one from this save.
			assertEquals("添加收货地址成功", toast());
		}
		assertTrue(text(address), text(address).contains("地址：" + (enterAddress ? "上海市" : "北京市海淀区")));
		// Leaving the address screen returns to the detail screen, which then asks to confirm the
		// shipping details before checkout opens.
		address.findViewById(R.id.btn_back).performClick();
		ShopSteps.returnTo(info, address);
		d = dialog();
		assertTrue(text(d).contains("确定收货信息无误?"));
		tap(d, "确定");
		ProductBuyListActivity buy = (ProductBuyListActivity) Phone.startNext();
		// Lets the checkout screen load the balance and prices before its text is read.
		Phone.pump(200);
		return buy;
	}

	/** Taps the buy button and returns the pay-failed dialog's text. */
	private static String failed(ProductBuyListActivity buy) {
		buy.findViewById(R.id.btn_buy).performClick();
		// Every refusal shows the same dialog headed with a payment-failed title; only the
		// following line gives the reason.
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && text(Phone.dialog()).startsWith("支付失败"), 5000));
		Dialog d = Phone.dialog();
		String shown = text(d);
		tap(d, "确定");
		return shown;
	}

	@Test
	public void physicalGoodsEnterTheAddressAndArePaidInPoints() throws Exception {
		// 100000 points against an 80000 price: the screen shows 10万 and 8万, and 100000 − 80000 =
		// 20000 points remain after paying.
		s = new ShopSteps(100000, false);
		s.start();
		ProductBuyListActivity buy = checkout("您尚未设置收货地址，请先添加个人收货地址", true);
		String shown = text(buy);
		assertTrue(shown, shown.contains("充电宝\n单价\n8万\n数量\n1\n合计积分\n8万\n我的余额\n10万\n支付方式\n支付宝支付\n银联支付\n我已阅读并同意兑换协议"));
		// A payment method and the agreement are both tapped before buy; the completion toast then
		// reports payment in points.
		buy.findViewById(R.id.ylzf).performClick();
		buy.findViewById(R.id.layout_agreement).performClick();
		buy.findViewById(R.id.btn_buy).performClick();
		assertTrue(Phone.pumpUntil(buy::isFinishing, 5000));
		assertTrue(toast(), toast().startsWith("支付完成:已用积分支付"));
		// After payment the app returns to MainActivity, and the order holds the entered name,
		// phone, area and postcode joined by commas.
		assertEquals(MainActivity.class, Phone.startNext().getClass());
		assertEquals(20000, s.user.as, 0);
		assertEquals("李四,13900000000,上海市,200000", s.server.state().orders.get(0).address);
	}

	@Test
	public void physicalGoodsPaidInMoneyGoThroughBillingWhichAnswersUnpaid() throws Exception {
		// 1000 points cannot cover the 80000 price, and the balance is checked to stay at 1000
		// through every attempt.
		s = new ShopSteps(1000, true);
		s.start();
		ProductBuyListActivity buy = checkout("请先确认个人收货地址是否正确", false);
		buy.findViewById(R.id.zfbzf).performClick();
		// Without the agreement the purchase is refused in the app, so no order reaches the
		// server.
		assertEquals("支付失败\n请先阅读并同意兑换协议\n确定\n", failed(buy));
		assertTrue(s.server.state().orders.isEmpty());

		buy.findViewById(R.id.layout_agreement).performClick();
		// With the agreement a payment order is created; the billing reply is a failure, stored
		// with status -2 and its raw result string.
		assertEquals("支付失败\n支付失败\n确定\n", failed(buy));
		State.Order payment = s.server.state().orders.get(0);
		assertTrue(payment.payment);
		assertEquals(-2, payment.status);
		assertEquals("resultStatus={fail};memo={9999 : 支付服务不可用}", payment.result);
		assertEquals(1000, s.user.as, 0);
		// Checkout stays open after the failure, so buy can be pressed again.
		assertFalse(buy.isFinishing());

		// Once billing reports paid, the next buy finishes checkout.
		PayManager.setPaid(true);
		buy.findViewById(R.id.btn_buy).performClick();
		assertTrue(Phone.pumpUntil(buy::isFinishing, 5000));
		assertEquals("支付完成:支付成功，订单已提交", toast());
		// The failed payment stays on record alongside the orders made by the successful retry.
		assertEquals(3, s.server.state().orders.size());
		assertEquals(1000, s.user.as, 0);
	}
}
