/*
 * Shows the shop screen: a main product list with a bar of exchange type buttons, and views for
 * chosen types stacked on top of it. showLoading fetches type 0 products into the main list
 * through ExchangeRequestCallback, which calls hideLoading when the request ends. openType
 * inflates a titled list, records its adapter in secondAdapter or thirdAdapter, and fetches that
 * type's products. ProductItemClickListener compares those adapter fields to choose the type it
 * passes to the product detail screen. removeLastView pops the topmost stacked view, and each type
 * button's click goes to an ExchangeSlot built with its index.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltelio.app.GoodsAdapter;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;

import com.xd.sdk.utils.L;

import java.util.ArrayList;

import kf156.view.Progressbar;
import unnamed.YqzqApi;

/**
 * 兑换列表布局
 */
public final class ExchangeListLayout extends RelativeLayout {

    // 兑换类型 ID 数组
    private static final int[] typeIds = {1, 2, 3, 38, 39, -1, -1, -1};
    // 兑换类型名称数组
    private static final String[] labels = {"Q币兑换", "话费兑换", "支付宝提现", "财付通提现",
            "银行提现", "特价", "一元区", "流量包"};
    // 图标资源数组
    private static final int[] iconsOn = {2130837687, 2130837680, 2130837713, 2130837676, 2130837709,
            2130837707, 2130837711, 2130837682};
    // 另一组图标资源数组
    private static final int[] iconsOff = {2130837688, 2130837681, 2130837714, 2130837677, 2130837710,
            2130837708, 2130837712, 2130837683};
    // 加载对话框
    private AlertDialog loadingDialog;
    // 当前产品列表适配器
    GoodsAdapter firstAdapter;
    // 类型 0 的产品列表适配器
    GoodsAdapter secondAdapter;
    // 类型 2 的产品列表适配器
    GoodsAdapter thirdAdapter;
    // 布局参数
    private RelativeLayout.LayoutParams layoutParams;
    // 兑换槽位数组
    private unnamed.ExchangeSlot[] slots = new unnamed.ExchangeSlot[5];
    // 产品项列表
    private ArrayList<unnamed.ExchangeSlot> itemList = new ArrayList<>();
    // 布局填充器
    private LayoutInflater inflater;
    // 是否正在加载
    private boolean loading = false;
    // 是否已锁定
    private boolean locked = false;
    // Activity 引用
    MainActivity activity;
    // 主列表视图
    ListView listView;
    // 移除最后一个子视图的点击监听器
    View.OnClickListener clickListener = new RemoveLastClickListener(this);

    public ExchangeListLayout(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        // Attaching to this view makes the inflated base layout the one child that removeLastView
        // and hasContent treat as the base, so they never count it as an opened type.
        this.inflater.inflate(R.layout.view_exchange_list, this, true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Every view that openType adds spans the
        // full width, is sized to its content, and has a 10 pixel bottom margin.
        this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.layoutParams.bottomMargin = 10;
        this.listView = (ListView) findViewById(R.id.exchange_lv_product);
        // A transparent selector means tapped rows show no highlight.
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // firstAdapter is still null at this point, so the list stays empty until a successful
        // showLoading request installs a new adapter.
        this.listView.setAdapter(this.firstAdapter);
        this.listView.setOnItemClickListener(new ProductItemClickListener(this));
        // One slot for each type that has an id: the icon shows selected while pressed.
        LinearLayout bar = (LinearLayout) findViewById(R.id.exchange_ll_type);
        // slots has 5 entries, so only the first five labels and icon pairs get a button; their
        // typeIds are the ones not equal to -1, and the last three entries are never shown here.
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new unnamed.ExchangeSlot(this, i);
            StateListDrawable icon = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so the pressed entry must
            // come before the empty set, which matches every state.
            icon.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(iconsOff[i]));
            icon.addState(new int[0], getResources().getDrawable(iconsOn[i]));
            TextView slot = new TextView(this.activity);
            slot.setText(labels[i]);
            slot.setGravity(Gravity.CENTER);
            slot.setTextSize(12);
            slot.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            slot.setOnClickListener(this.slots[i]);
            // A width of 0 with weight 1 splits the bar's width equally among the five buttons.
            bar.addView(slot, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    /**
     * 在列表之上显示一个兑换类型的商品，返回键或标题栏的返回按钮关闭它
     */
    public final void openType(int index) {
        // Passing false leaves the view unattached until addView below applies layoutParams. Each
        // call stacks a new view, even if the same type is already open.
        View view = this.inflater.inflate(R.layout.view_exchange_type, this, false);
        ((TextView) view.findViewById(R.id.layout_title_name)).setText(labels[index]);
        view.findViewById(R.id.title_left_button).setOnClickListener(this.clickListener);
        ListView list = (ListView) view.findViewById(R.id.exchange_lv_type);
        list.setOnItemClickListener(new ProductItemClickListener(this));
        // Phone credit is topped up to a phone number; the other types are bought with the
        // password.
        GoodsAdapter adapter = new GoodsAdapter(this.activity);
        // For example, index 1 has id 2, so its adapter goes to thirdAdapter, while index 0 (id 1)
        // goes to secondAdapter. A later non-phone type replaces secondAdapter, and taps in an
        // older view then count as type 1.
        if (typeIds[index] == 2)
            this.thirdAdapter = adapter;
        else
            this.secondAdapter = adapter;
        list.setAdapter(adapter);
        addView(view, this.layoutParams);
        // The callback gets this adapter, so the results are added to this list rather than the
        // main one. openType shows no loading dialog of its own.
        YqzqApi.getShopProducts(typeIds[index], new ExchangeRequestCallback(this, this.activity, adapter));
    }

    /**
     * 显示加载对话框并请求商品列表
     */
    public final void showLoading() {
        // A call made while a request is pending does nothing, because only hideLoading clears
        // loading.
        if (this.locked || this.loading)
            return;
        this.loading = true;
        // The dialog is built once and reused on later calls.
        if (this.loadingDialog == null) {
            Progressbar progressbar = new Progressbar(this.activity);
            progressbar.showLoading();
            this.loadingDialog = new AlertDialog.Builder(this.activity)
                    .setView(progressbar).create();
            // The back key cannot close the dialog, so only hideLoading dismisses it.
            this.loadingDialog.setCancelable(false);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
            L.i("显示加载对话框");
        }
        // The callback calls hideLoading on success, error and failure, which clears the loading
        // flag. Type 0 is the goods sent to an address.
        YqzqApi.getShopProducts(0, new ExchangeRequestCallback(this, this.activity, null));
    }

    /**
     * 隐藏加载对话框
     */
    public final void hideLoading() {
        // The flag is cleared first and in every case, so showLoading can run again even when the
        // dialog is not dismissed.
        this.loading = false;
        // Dismissing is skipped when the activity is finishing or no dialog is showing, and any
        // exception from dismiss is ignored.
        if ((!this.activity.isFinishing()) && (this.loadingDialog != null)
                && (this.loadingDialog.isShowing()))
            try {
                this.loadingDialog.dismiss();
                return;
            } catch (Exception e) {
            }
    }

    /**
     * 子视图多于一个时移除最后一个视图
     */
    public final boolean removeLastView() {
        int i = getChildCount();
        // For example, with the base plus two opened types the count is 3, so index 2 is removed
        // and true is returned. With only the base, nothing changes and false is returned.
        if (i > 1) {
            L.i(getChildAt(i - 1));
            removeViewAt(i - 1);
            return true;
        }
        return false;
    }

    /**
     * 子视图或产品项是否多于一个
     */
    public final boolean hasContent() {
        // True when a type view is stacked above the base, or when itemList holds two or more
        // entries.
        return (getChildCount() > 1) || (this.itemList.size() > 1);
    }

    /**
     * 可见性变化回调
     */
    @Override
    protected final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
    }
}
