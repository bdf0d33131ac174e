/*
 * Product detail screen that runs in one of two modes chosen by the "mode" extra. In mode 0 it
 * shows a product passed as a serializable extra and lets the user buy it, and the "type" extra
 * picks the confirmation path: a password dialog, an address prompt or a phone dialog. In mode 1
 * it loads an order by id through YqzqApi.getShopOrderDetail, with ProductInfoLoadCallback
 * handling the response. populateViews fills in the shared header from product. For mode 1 it
 * casts product to ShippedProduct to show status, delivery or code details plus share and
 * visibility controls. The listener classes built here receive the activity and the view or item
 * they act on.
 */
package cn.eltelio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import core.DetailItem;
import core.ExchangeProduct;
import core.ShippedProduct;
import unnamed.YqzqApi;

import java.util.ArrayList;

import kf156.application.MyActivity;
import kf156.application.MyApplication;
import kf156.view.MessageDialog;

public class ProductInfoActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Shared getter that resolves images embedded in the HTML of detail rows.
	 */
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	ExchangeProduct product;
	LinearLayout detailContainer;
	/**
	 * type defaults to 1 when its extra is missing. mode defaults to 0, and any mode other than 0
	 * or 1 leaves the screen unpopulated.
	 */
	private int type, mode;

	/**
	 * Only the negative button carries a listener, a DownloadAppListener for the given package;
	 * the positive button gets none.
	 */
	static void showDownloadDialog(ProductInfoActivity activity, String packageName) {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle("应用下载");
		dialog.setMessage("本券码/礼包码只能在通过挣钱吧下载安装的应用上使用，请先下载应用~");
		dialog.setPositiveButton("暂不下载", null);
		dialog.setNegativeButton("直接下载", new DownloadAppListener(activity, packageName));
		dialog.show();
	}

	/**
	 * Opens the app an order's action names; one that is not installed gets the download prompt.
	 */
	static void openApp(ProductInfoActivity activity, String packageName) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launch entry, and that case is the cue to offer the download.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			showDownloadDialog(activity, packageName);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * Each DetailItem becomes one inflated row whose content is rendered as HTML, and only the
	 * last row has its bottom divider hidden. detailContainer is looked up here, so it is set even
	 * for an empty list and can be hidden later by populateViews.
	 */
	private void addDetailItems(ArrayList<DetailItem> items) {
		this.detailContainer = (LinearLayout) findViewById(R.id.layout_item_container);
		for (int i = 0; i < items.size(); i++) {
			final DetailItem item = items.get(i);
			final LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.widget_product_parameter, null);
			TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
			TextView valueView = (TextView) itemView.findViewById(R.id.tv_content);
			titleView.setText(item.title);
			valueView.setText(Html.fromHtml(item.content, imageGetter, null));
			if (i == (items.size() - 1)) {
				itemView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
			}
			detailContainer.addView(itemView);
		}
	}

	final void populateViews() {
		findViewById(R.id.iv_info_close).setOnClickListener(new ProductInfoCloseListener(this));
		ImageView productImage = (ImageView) findViewById(R.id.iv_info_image);
		// Image height is 7/9 of the screen width; for example, 1080 px wide gives 840 px high.
		productImage.setLayoutParams(new LinearLayout.LayoutParams(ScreenScal.getScreenWidth(), ScreenScal.getScreenWidth() * 7 / 9));
		ImageManager.getInstance().loadImage(product.imageUrl, productImage);
		((TextView) findViewById(R.id.tv_info_name)).setText(String.valueOf(product.name));
		((TextView) findViewById(R.id.tv_info_score)).setText(UserInfo.formatMoney(product.price) + "积分");
		((TextView) findViewById(R.id.tv_stock)).setText("库存 " + product.stock + "      已兑换 " + product.soldCount);
		// Mode 0 routes the exchange button to onClick and shows the detail rows.
		if (mode == 0) {
			findViewById(R.id.btn_exchange).setOnClickListener(this);
			this.addDetailItems(this.product.getDetailItems());
		} else if (mode == 1) {
			findViewById(R.id.layout_middle_title).setVisibility(View.VISIBLE);
			Button navAction = (Button) findViewById(R.id.btn_exchange);
			// In mode 1 the same button is relabelled as a share button and handled by
			// ProductActionClickListener instead.
			navAction.setText("分享");
			navAction.setOnClickListener(new ProductActionClickListener(this));
			CheckBox visibilityToggle = (CheckBox) findViewById(R.id.btn_visibility_product);
			visibilityToggle.setVisibility(View.VISIBLE);
			visibilityToggle.setOnCheckedChangeListener(new VisibilityToggleListener(this));

			// The cast requires that the product loaded in mode 1 is a ShippedProduct.
			ShippedProduct item = (ShippedProduct) product;
			this.addDetailItems(item.getDetailItems());
			// Detail rows are still built but hidden, and the order info block is shown in their
			// place.
			detailContainer.setVisibility(View.GONE);
			findViewById(R.id.layout_order_info).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_status)).setText(item.statusText);
			TextView timeTextView = (TextView) findViewById(R.id.tv_time);
			// With subText set, the time line reads the date text, one space, then subText.
			if (TextUtils.isEmpty(item.subText)) {
				timeTextView.setText(item.getDateText());
			} else {
				timeTextView.setText(item.getDateText() + " " + item.subText);
			}
			findViewById(R.id.layout_express_info).setVisibility(View.VISIBLE);
			// deliveryType 0 shows the express block; any other value shows the code block.
			if (item.deliveryType == 0) {
				findViewById(R.id.layout_express).setVisibility(View.VISIBLE);
				// Carrier logo, name and tracking number appear only when trackingNo is set, and a
				// missing logo URL hides the logo view.
				if (!TextUtils.isEmpty(item.trackingNo)) {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
                    ImageView carrierLogoView = (ImageView) findViewById(R.id.iv_express_logo);
                    if (!TextUtils.isEmpty(item.carrierLogoUrl)) {
                        ImageManager.getInstance().loadImage(item.carrierLogoUrl, carrierLogoView);
                    } else {
                        carrierLogoView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.carrierName)) {
                        ((TextView) findViewById(R.id.tv_carrier_name)).setText(item.carrierName);
                    }

                    if (!TextUtils.isEmpty(item.trackingNo)) {
                        ((TextView) findViewById(R.id.tv_tracking_no)).setText("快递单号：" + item.trackingNo);
                    }
				}
                // Receiver, remark and contact are each set on their own, only when non-empty;
                // otherwise the view keeps its layout text.
                if (!TextUtils.isEmpty(item.receiverName)) {
                    ((TextView) findViewById(R.id.tv_receiver_name)).setText("收货人：" + item.receiverName);
                }
				if (!TextUtils.isEmpty(item.remark)) {
					((TextView) findViewById(R.id.tv_express_remark)).setText(item.remark);
				}
				if (!TextUtils.isEmpty(item.contact)) {
					((TextView) findViewById(R.id.tv_contact)).setText(item.contact);
				}
			} else {
				findViewById(R.id.layout_lottery_info).setVisibility(View.VISIBLE);
				// Each non-empty code gets its text and a visible copy label with its own
				// listener. The action button appears only when actionValue is set.
				if (!TextUtils.isEmpty(item.codeText)) {
					((TextView) findViewById(R.id.tv_primary_code_label)).setText(item.codeText);
					TextView linkView = (TextView) findViewById(R.id.tv_copy_label);
					linkView.setVisibility(View.VISIBLE);
					linkView.setOnClickListener(new PrimaryLinkClickListener(this, item));
				}
				if (!TextUtils.isEmpty(item.secondaryCode)) {
					((TextView) findViewById(R.id.tv_secondary_code_label)).setText(item.secondaryCode);
					TextView linkView = (TextView) findViewById(R.id.tv_copy_secondary_label);
					linkView.setVisibility(View.VISIBLE);
					linkView.setOnClickListener(new SecondaryLinkClickListener(this, item));
				}
				if (!TextUtils.isEmpty(item.actionValue)) {
					Button actionButton = (Button) findViewById(R.id.btn_action);
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setOnClickListener(new ActionTypeClickListener(this, item));
				}
			}
		}
	}

	/**
	 * The input is masked as a password. One PasswordVerifyListener is attached to both buttons,
	 * so it receives both the cancel and the confirm press; note that cancel sits on the positive
	 * button and confirm on the negative.
	 */
	final void showConfirmDialog() {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage("确定购买？");
		final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.widget_edittext, null);
		final EditText editText = (EditText) layout.findViewById(R.id.tv_input);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setHint("请输入挣钱吧密码");
		dialog.addView(layout);
		final PasswordVerifyListener l = new PasswordVerifyListener(this, editText);
		dialog.setPositiveButton("取消", l);
		dialog.setNegativeButton("确定", l);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 1 leads to the final confirmation dialog, whose buttons
		// go to ShoppingListDialogListener.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			final ShoppingListDialogListener listener = new ShoppingListDialogListener(this);

			MessageDialog.showConfirm(this, "确定收货信息无误?", "取消", "确定", listener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("mode", 0);
		setContentView(R.layout.act_product_info);
		if (mode == 0) {
			this.product = (ExchangeProduct) getIntent().getSerializableExtra("ExchangeProductItem");
			type = getIntent().getIntExtra("type", 1);
			this.populateViews();
		} else if (mode == 1) {
			// An id of 0, including a missing extra, ends the screen with a toast. Otherwise a
			// progress indicator shows while the order detail loads.
			long orderId = getIntent().getLongExtra("id", 0);
			if (orderId == 0) {
				UIUtils.showToast("获取订单详情出错 id=" + orderId);
				finish();
			} else {
				this.showProgress();
				YqzqApi.getShopOrderDetail(orderId, new ProductInfoLoadCallback(this, this));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_exchange:
				// Stock of zero or less blocks every buy path before type is checked.
				if (product.stock <= 0) {
					UIUtils.showToast("库存不足，无法购买");
					return;
				}
				// type 0 asks for a password, 1 prompts about the shipping address and 2 asks for
				// a phone number; any other type does nothing.
				switch (type) {
					case 0:
						this.showConfirmDialog();
						break;
					case 1:
						AddressPromptListener listener = new AddressPromptListener(this);
						// A null address array and an empty one both count as unset, which picks
						// the wording asking the user to add an address.
						boolean unset = MyApplication.userInfo.addresses == null || MyApplication.userInfo.addresses.length == 0;
						MessageDialog.showConfirm(this, unset ? "您尚未设置收货地址，请先添加个人收货地址" : "请先确认个人收货地址是否正确",
								"取消", "确定", listener);
						break;
					case 2:
						final MessageDialog dialog = new MessageDialog(this);
						dialog.setMessage("请先确认手机号码");
						final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.widget_edittext, null);
						final EditText editText  = (EditText) layout.findViewById(R.id.tv_input);
						editText.setInputType(InputType.TYPE_CLASS_PHONE);
						editText.setHint("请输入手机号码");
						// The phone field is prefilled from the first address's phone, falling
						// back to userInfo.phone when that leaves it empty.
						if (MyApplication.userInfo.addresses != null && MyApplication.userInfo.addresses.length > 0
								&& MyApplication.userInfo.addresses[0] != null && !TextUtils.isEmpty(MyApplication.userInfo.addresses[0].phone)) {
							editText.setText(MyApplication.userInfo.addresses[0].phone);
						}
						if (TextUtils.isEmpty(editText.getText().toString()) && !TextUtils.isEmpty(MyApplication.userInfo.phone)) {
							editText.setText(MyApplication.userInfo.phone);
						}
						dialog.addView(layout);
						// As in the password dialog, one listener serves both buttons and reads
						// the number from editText.
						PhoneVerifyListener phoneVerifyListener = new PhoneVerifyListener(this, editText);
						dialog.setPositiveButton("取消", phoneVerifyListener);
						dialog.setNegativeButton("确定", phoneVerifyListener);
						dialog.show();
						break;
				}
		}
	}
}
