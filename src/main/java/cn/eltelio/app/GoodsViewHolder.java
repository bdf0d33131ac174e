/*
 * Caches the views of one goods row so that GoodsAdapter looks them up only when the row is
 * inflated.
 */
package cn.eltelio.app;

import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {
    final GoodsAdapter owner;

    GoodsViewHolder(GoodsAdapter owner) {
        this.owner = owner;
    }
    
    ImageView iconView;
    TextView titleView;
    TextView stockView;
    TextView soldView;
    TextView shippingView;
}
