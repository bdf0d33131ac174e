/*
 * Checkout screen for a single product passed as JSON in the "shoppingList" extra. onCreate parses
 * it into an ExchangeProduct, fills in price, a quantity of 1, the balance, the image and the
 * name, and wires the buy button to BuyClickListener. startPayment hands an order to PayManager
 * with the pay type picked in PayTypeView. The payment result comes back in onActivityResult.
 * There the response code becomes a result string that PayResult parses, and it is reported with
 * the pending order number through YqzqApi.shopByClient, with ProductBuyCallback getting the
 * success flag. The static helpers onPayCompleted and showPayFailedDialog handle the two outcomes.
 */
package cn.eltelio.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.UserInfo;
import cn.eltelio.zqb.view.PayTypeView;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import core.ExchangeProduct;
import unnamed.JsonMapper;
import core.PayManager;
import core.PayResult;
import core.PaymentOrder;
import core.PaymentRequest;
import core.PaymentStarter;
import unnamed.PostalAddress;
import unnamed.YqzqApi;

import kf156.application.MyActivity;
import kf156.application.MyApplication;
import kf156.view.MessageDialog;

public class ProductBuyListActivity extends MyActivity implements PaymentStarter {
	ExchangeProduct product;
	PayTypeView payTypeView;
	CheckBox agreeCheckBox;
	PostalAddress orderHandler;
	
	private TextView unitPriceView;
	private TextView balanceView;
	private TextView totalPriceView;
	private PayManager payManager;
	private TextView quantityView;
	private View.OnClickListener clickListener = new BuyClickListener(this);

	/**
	 * The dialog is shown only while the activity is not finishing. DismissDialogListener is
	 * attached to its single confirm button.
	 */
	static void showPayFailedDialog(ProductBuyListActivity activity, String message) {
		DismissDialogListener listener = new DismissDialogListener(activity);
		if (!activity.isFinishing()) {
			MessageDialog.showConfirmWithTitle("支付失败", activity, message, "确定", null, listener);
		}
	}

	/**
	 * Returns to MainActivity, asks its live instance to refresh the home screen, then closes this
	 * screen.
	 */
	static void onPayCompleted(ProductBuyListActivity activity, String result) {
		UIUtils.showToast("支付完成:" + result);
		activity.startActivity(new Intent(activity, MainActivity.class));
		MainActivity.instance.refreshHome();
		activity.finish();
	}

	/**
	 * The selected pay type is read at call time, so changing the selector before paying changes
	 * the channel used.
	 */
	public final void startPayment(PaymentOrder order) {
		payManager.pay(payTypeView.getSelectedPayType(), this, new PaymentRequest(order));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.w("requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
		Bundle extras = data.getExtras();
		String respMsg = extras.getString("respMsg");
		String errorCode = extras.getString("errorCode");
		String respCode = extras.getString("respCode");
		L.w("respCode=" + respCode);
		String resultStatus = "";
		boolean isSuccess = false;
		// Only code "00" counts as success. "01" and "03" map to fail, "02" maps to cancel, and
		// any other code leaves resultStatus empty with isSuccess false.
		if (respCode.equals("00")) {// 支付成功
			isSuccess = true;
			resultStatus = "success";
		} else if (respCode.equals("02")) {// 用户取消
			resultStatus = "cancel";
		} else if (respCode.equals("01")) {// 支付失败
			resultStatus = "fail";
		} else if (respCode.equals("03")) {
			resultStatus = "fail";
		}
		// Example: respCode "01", errorCode "E1" and respMsg "timeout" give
		// resultStatus={fail};memo={E1 : timeout}, which PayResult then parses.
		respMsg = "resultStatus={" + resultStatus + "};memo={" + errorCode + " : " + respMsg + "}";
		PayResult payResult = new PayResult(respMsg);	
		// The order number comes from the request PayManager kept when startPayment ran, so this
		// relies on a payment having been started from this screen.
		PaymentRequest pendingPayment = payManager.getPending();
		L.e("onPayBack", payResult.toString());
		YqzqApi.shopByClient(isSuccess, payResult.toString(), pendingPayment.getOrderNo(), new ProductBuyCallback(this, this, isSuccess));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_buy_list);
		String data = getIntent().getStringExtra("shoppingList");
		// A missing or empty extra closes the screen with a toast, and the return stops the rest
		// of setup. A JSON string that maps to null is handled the same way just below.
		if (TextUtils.isEmpty(data)) {
			finish();
			UIUtils.showToast("商品列表为空，请先添加商品");
			return;
		}
		product = new JsonMapper().fromJson(data, ExchangeProduct.class);
		if (product == null) {
			finish();
			UIUtils.showToast("商品为空，请先添加商品");
			return;
		}
		// payManager must be set before the buy button can lead to startPayment.
		payManager = PayManager.getInstance(this);
		findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
		unitPriceView = (TextView) findViewById(R.id.tv_product_unit_price);
		findViewById(R.id.layout_agreement).setOnClickListener(new AgreementToggleListener(this));
		agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree);
		balanceView = (TextView) findViewById(R.id.tv_score);
		payTypeView = (PayTypeView) findViewById(R.id.layout_pay_selector);
		quantityView = (TextView) findViewById(R.id.tv_quantity);
		totalPriceView =(TextView) findViewById(R.id.tv_total_score);
		Button buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(clickListener);
		
		// Total and unit price show the same formatted value because the quantity starts at 1.
		totalPriceView.setText(String.valueOf(UserInfo.formatMoney(product.price)));
		unitPriceView.setText(String.valueOf(UserInfo.formatMoney(product.price)));
		quantityView.setText(String.valueOf(1));
		payTypeView.postMessage("0,1");
		balanceView.setText(MyApplication.userInfo.getBalance() + "");
		ImageView productImage = (ImageView) findViewById(R.id.iv_product_image);
		TextView productNameView = (TextView) findViewById(R.id.tv_product_name);
		ImageManager.getInstance().loadImage(product.iconUrl, productImage);
		productNameView.setText(product.name);
	}

}
