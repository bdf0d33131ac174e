/*
 * Backs a list of exchange products. addItems appends to an in-memory list and refreshes the view.
 * getView binds each product's icon, name, stock and sold counts, price and shipping note onto a
 * recycled row through a GoodsViewHolder.
 */
package cn.eltelio.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.sdk.images.ImageManager;

import cn.eltelio.lockscreen.tools.UserInfo;

import java.util.ArrayList;

import core.ExchangeProduct;

public final class GoodsAdapter extends BaseAdapter {
	private ArrayList<ExchangeProduct> items = new ArrayList<ExchangeProduct>();
	private Activity activity;
	public GoodsAdapter(Activity activity) {
		this.activity = activity;
		// Set to true here, so newly inflated rows show the shipping note.
		this.showShipping = true;
	}

	private boolean showShipping;

	public final ExchangeProduct getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * 添加若干条记录
	 * 
	 * @param products
	 */
	public final void addItems(ExchangeProduct[] products) {
		// A null array is ignored and triggers no refresh. Otherwise every product is appended in
		// order, duplicates included.
		if (products != null) {
			for (ExchangeProduct item : products) {
				items.add(item);
			}
			this.notifyDataSetChanged();
		}
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the product's own id rather than its position.
		return items.get(position).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.goods_item, null, false);
			holder = new GoodsViewHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.goods_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.goods_title);
			holder.stockView = (TextView) convertView
					.findViewById(R.id.goods_in_stock);
			holder.soldView = (TextView) convertView
					.findViewById(R.id.goods_sold);
			holder.shippingView = (TextView) convertView
					.findViewById(R.id.goods_shipping);

			// Shipping visibility is fixed when a row is inflated, so recycled rows keep the
			// setting they were created with.
			if (showShipping) {
				holder.shippingView.setVisibility(View.VISIBLE);
			} else {
				holder.shippingView.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		ExchangeProduct product = items.get(position);
		// Clearing the bitmap first stops a recycled row from showing the previous product's icon
		// while the new one loads.
		holder.iconView.setImageBitmap(null);
		ImageManager.getInstance().loadImage(true, product.iconUrl, holder.iconView);
		holder.titleView.setText(product.name);
		// For stock 5 and soldCount 12 this reads 库存:5件,已销售:12件.
		holder.stockView.setText("库存:" + product.stock + "件,已销售:" + product.soldCount + "件");
		holder.soldView
				.setText(UserInfo.formatMoney(product.price) + "积分");
		if (showShipping) {
			holder.shippingView.setText("(" + (product.freeShipping ? "包邮" : "不包邮") + ")");
		}
		return convertView;
	}

}
