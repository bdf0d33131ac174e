package cn.eltelio.app;

import static cn.eltelio.app.ShopSteps.dialog;
import static cn.eltelio.app.ShopSteps.tap;
import static cn.eltelio.app.ShopSteps.text;
import static cn.eltelio.app.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.Phone;
import standin.server.State;
import unnamed.HttpResponseCallback;
import unnamed.ProductBuyResult;
import unnamed.HttpCallback;
import unnamed.YqzqApi;

/**
 * The shop: its product list, a product's detail, buying virtual goods and phone top-ups with the
 * account password, and the exchange records with an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	private ShopSteps s;

	@After
	public void stop() {
		s.server.stop();
	}

	@Test
	public void shopShowsGoodsAndOpensEachCategoryOverTheListUntilBack() throws Exception {
		s = new ShopSteps(0, false);
		s.start();
		ListView goods = s.shopTab();
		String shown = Phone.text((View) goods.getParent());
		// The list area starts with the category labels followed by the first product's row; the
		// Q币 product appears only inside its category.
		assertTrue(shown, shown.startsWith("Q币兑换\n话费兑换\n支付宝提现\n财付通提现\n银行提现\n充电宝\n库存:5件,已销售:1件\n8万积分\n(包邮)\n蓝牙耳机"));
		assertFalse(shown, shown.contains("Q币10个"));

		ListView codes = s.category("Q币兑换");
		assertTrue(Phone.text(codes), Phone.text(codes).startsWith("Q币10个\n库存:50件,已销售:3件\n1万积分"));
		assertEquals(1, codes.getCount());
		// Category pages are stacked as children of the list's grandparent, which starts with one
		// child.
		ViewGroup shop = (ViewGroup) goods.getParent().getParent();
		((View) codes.getParent()).findViewById(R.id.title_left_button).performClick();
		// The title's back button removed the category page, leaving only the base list.
		assertEquals(1, shop.getChildCount());
		ListView credit = s.category("话费兑换");
		assertEquals("话费充值10元", ((GoodsAdapter) credit.getAdapter()).getItemAt(0).name);
		// The hardware back key also pops the category page, and the product list shows again.
		s.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shop.getChildCount());
		assertTrue(goods.isShown());

		((ViewGroup) s.main.findViewById(R.id.tab_bar)).getChildAt(0).performClick();
		// Switching to another tab and back to the shop shows the products again in the pager.
		s.main.findViewById(R.id.tab_shop).performClick();
		ViewPager pager = (ViewPager) s.main.findViewById(R.id.pager);
		assertTrue(Phone.pumpUntil(() -> Phone.text(pager).contains("充电宝\n库存:5件,已销售:1件\n8万积分\n(包邮)"), 5000));
		ShopSteps.tap(pager, "Q币兑换");
		assertTrue(Phone.pumpUntil(() -> Phone.text(pager).contains("Q币10个"), 5000));
		// In the pager, back also closes the opened category.
		s.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Phone.text(pager).contains("Q币10个"));
	}

	@Test
	public void productDetailShowsItsImageAndRowsAndRefusesWhenOutOfStock() throws Exception {
		s = new ShopSteps(0, false);
		s.start();
		ListView list = s.shopTab();
		ProductInfoActivity info = s.open(list, 0);
		String shown = text(info);
		assertTrue(shown, shown.contains("充电宝\n8万积分\n库存 5      已兑换 1\n商品说明\n快递包邮到家。"));
		ImageView image = (ImageView) info.findViewById(R.id.iv_info_image);
		// The detail image arrives asynchronously, so the test polls for its drawable.
		assertTrue("detail image", Phone.pumpUntil(() -> image.getDrawable() != null, 5000));
		info.finish();

		// The second product is out of stock: exchanging shows a toast and opens no dialog.
		ProductInfoActivity soldOut = s.open(list, 1);
		soldOut.findViewById(R.id.btn_exchange).performClick();
		assertEquals("库存不足，无法购买", toast());
		assertNull(Phone.dialog());
	}

	/** The detail screen of the first product of a category, as the user taps them. */
	private ProductInfoActivity detail(String category) throws Exception {
		return s.open(s.category(category), 0);
	}

	/** Enters the password in the dialog that asks for it, confirms, and returns the reply's toast. */
	private static String password(String password) {
		Dialog d = dialog();
		assertTrue(text(d).contains("确定购买？"));
		((EditText) d.findViewById(R.id.tv_input)).setText(password);
		// The toast count is taken before the tap, so the wait ends on a new toast and not on one
		// left from before.
		int shown = ShadowToast.shownToastCount();
		tap(d, "确定");
		assertTrue(Phone.pumpUntil(() -> ShadowToast.shownToastCount() > shown, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void virtualGoodsAreBoughtWithThePasswordAndTheRecordsOpen() throws Exception {
		// 15000 points pay for one 1万 product, leaving 5000, which is too few for a second.
		s = new ShopSteps(15000, false);
		s.start();
		ProductInfoActivity info = detail("Q币兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		// A wrong password shows an error and the detail screen stays open.
		assertEquals("密码错误", password("654321"));
		assertFalse(info.isFinishing());

		info.findViewById(R.id.btn_exchange).performClick();
		assertEquals("兑换成功，订单完成", password("123456"));
		// 15000 − 10000 = 5000; the delta 0 requires an exact float match.
		assertEquals(5000, s.user.as, 0);
		// Hands the finished detail's result to the main screen, which then shows the records
		// list.
		ShopSteps.returnTo(s.main, info);
		ListView records = (ListView) s.main.findViewById(R.id.exchange_history_listview);
		assertTrue(Phone.pumpUntil(() -> Phone.text(records).contains("Q币10个"), 5000));
		assertTrue(Phone.text(records).contains("订单完成"));

		info = detail("Q币兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		assertEquals("积分不足", password("123456"));
		// The refused attempts created no order, so only the one completed order exists.
		assertEquals(1, s.server.state().orders.size());
	}

	@Test
	public void phoneTopUpConfirmsOrUpdatesThePhoneBeforeThePassword() throws Exception {
		s = new ShopSteps(30000, true);
		s.start();
		ProductInfoActivity info = detail("话费兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		Dialog d = dialog();
		assertTrue(text(d).contains("请先确认手机号码"));
		EditText phone = (EditText) d.findViewById(R.id.tv_input);
		// The phone field is prefilled from the address's ct value.
		assertEquals("13800000000", phone.getText().toString());
		tap(d, "确定");
		// Confirming the unchanged number goes straight on to the password dialog.
		assertEquals("兑换成功，审核中", password("123456"));

		info = detail("话费兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		d = dialog();
		((EditText) d.findViewById(R.id.tv_input)).setText("13900000000");
		// A changed number updates the address on the server before the password dialog appears.
		tap(d, "确定");
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && text(Phone.dialog()).contains("确定购买？"), 5000));
		assertEquals("13900000000", s.user.addresses.get(0).get("ct").getAsString());
		assertEquals("兑换成功，审核中", password("123456"));
		assertTrue(s.server.state().orders.get(1).address.contains("13900000000"));
		// 30000 − 2 × 10000 = 10000: each top-up took 10000 points.
		assertEquals(10000, s.user.as, 0);

		info = detail("话费兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		// The next top-up is prefilled with the updated number.
		assertEquals("13900000000", ((EditText) dialog().findViewById(R.id.tv_input)).getText().toString());
	}

	@Test
	public void phoneTopUpWithoutAnAddressGoesOnToThePassword() throws Exception {
		// Without a saved address, the dialog still asks for a number, and confirming it leads to
		// the password.
		s = new ShopSteps(30000, false);
		s.start();
		ProductInfoActivity info = detail("话费兑换");
		info.findViewById(R.id.btn_exchange).performClick();
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.tv_input)).setText("13900000000");
		tap(d, "确定");
		assertEquals("兑换成功，审核中", password("123456"));
	}

	@Test
	public void exchangeRecordsShowStatusesAndOrdersOpenWithTheirCodeOrExpressBlock() throws Exception {
		s = new ShopSteps(90000, true);
		s.start();
		int[] replies = new int[1];
		// The cart call runs only after the first order has finished, so the two orders reach the
		// server in a fixed order; replies counts the cart reply.
		YqzqApi.addShopOrder(601, "123456", new HttpResponseCallback(s.main) {
			@Override
			public void onFinish() {
				YqzqApi.submitShopCart(602, "张三,13800000000,北京市海淀区,100000", true, 0,
						new HttpCallback<ProductBuyResult>(s.main) {
							@Override
							public void onFinish() {
								replies[0]++;
							}
						});
			}
		});
		assertTrue(Phone.pumpUntil(() -> replies[0] == 1, 5000));

		((ViewGroup) s.main.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
		// Opens the records from the fifth tab's "兑换记录" entry.
		tap(s.main.getWindow().getDecorView(), "兑换记录");
		ListView records = (ListView) s.main.findViewById(R.id.exchange_history_listview);
		assertTrue(Phone.pumpUntil(() -> records.getChildCount() == 3, 5000));
		String shown = Phone.text(records);
		// The whole text must match: three rows, each with a name (the first with its order
		// number), a timestamp of digits, dashes, spaces and colons, and a status.
		assertTrue(shown, shown.matches("(?s)充电宝 订单SO\\d+\n[-0-9 :]+\n支付成功\n充电宝\n[-0-9 :]+\n审核中\nQ币10个\n[-0-9 :]+\n订单完成\n"));

		// Tapping the first row starts no screen.
		records.performItemClick(records.getChildAt(0), 0, 0);
		assertNull(Phone.startNext());
		// Row 2 is the completed Q币 order, which is orders.get(0) on the server, shown with both
		// of its codes.
		ProductInfoActivity order = s.open(records, 2);
		assertTrue(Phone.pumpUntil(() -> text(order).contains("订单完成"), 5000));
		State.Order placed = s.server.state().orders.get(0);
		assertTrue(text(order), text(order).contains(placed.code + "\n打开\n" + placed.code2 + "\n打开"));
		// The copy label starts a view intent for the card page on the API host.
		order.findViewById(R.id.tv_copy_label).performClick();
		Intent link = shadowOf(order).getNextStartedActivity();
		assertEquals("http://api1.app.example/Page/card", link.getDataString());

		// Row 1 is the order under review, shown with the address block from the cart call.
		ProductInfoActivity shipped = s.open(records, 1);
		assertTrue(Phone.pumpUntil(() -> text(shipped).contains("审核中"), 5000));
		assertTrue(text(shipped), text(shipped).contains("收货人：张三\n北京市海淀区 100000\n13800000000"));
	}
}
