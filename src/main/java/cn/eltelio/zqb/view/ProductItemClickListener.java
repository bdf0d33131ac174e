/*
 * Opens the detail screen for a tapped product from the main list or from an opened type's list.
 * The type it sends is chosen by which adapter holds the row, and rows with no item are ignored.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.eltelio.app.GoodsAdapter;
import cn.eltelio.app.ProductInfoActivity;

import core.ExchangeProduct;

/**
 * 产品项点击监听器
 */
final class ProductItemClickListener implements
        AdapterView.OnItemClickListener {

    final ExchangeListLayout parent;

    ProductItemClickListener(ExchangeListLayout layout) {
        this.parent = layout;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView,
                                  View view, int position, long id) {
        ExchangeProduct productItem = ((GoodsAdapter) adapterView
                .getAdapter()).getItemAt(position);
        if (productItem != null) {
            // The type defaults to 1 for the main list. A tap in the list opened for id 2 sends 2,
            // and a tap in the other opened list sends 0.
            int i = 1;
            if (adapterView.getAdapter() == this.parent.secondAdapter)
                i = 0;
            else if (adapterView.getAdapter() == this.parent.thirdAdapter)
                i = 2;
            Intent intent = new Intent(this.parent.activity,
                    ProductInfoActivity.class);
            intent.putExtra("mode", 0);
            intent.putExtra("ExchangeProductItem", productItem);
            intent.putExtra("type", i);
            // The result comes back to the activity under request code 22.
            this.parent.activity.startActivityForResult(intent, 22);
        }
    }
}
