/*
 * List adapter for OrderItem rows. addItems appends orders to the backing list and notifies the
 * view. getView binds each row: the icon through ImageManager, the name and detail text, and a
 * status label and status icon chosen from two tables, one for items whose id is 0 and one for all
 * other ids. Rows are recycled through a RowViewHolder stored as the view's tag.
 */
package cn.eltelio.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.sdk.images.ImageManager;

import java.util.ArrayList;

import unnamed.OrderItem;

public final class OrderListAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<OrderItem> items;

    public OrderListAdapter(final Activity activity)
    {
        super();
        this.items = new ArrayList<OrderItem>();
        this.activity = activity;
    }

    public final void addItems(final OrderItem[] orders)
    {
        // A null array is ignored without a refresh; an empty array still triggers
        // notifyDataSetChanged.
        if (orders != null)
        {
            for (final OrderItem order : orders)
            {
                this.items.add(order);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        // The row id is the order's own id, so every item with id 0 reports the same row id.
        return this.items.get(position).id;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        RowViewHolder holder;
        // With no recycled view, the row layout is inflated without attaching it to parent, and
        // its child views are looked up once and cached in a RowViewHolder tag. A recycled view
        // reuses that tag instead.
        if (convertView == null)
        {
            convertView = this.activity.getLayoutInflater().inflate(2130903100, null, false);
            holder = new RowViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(2131361913);
            holder.nameView = (TextView) convertView.findViewById(2131361843);
            holder.detailView = (TextView) convertView.findViewById(2131362087);
            holder.statusView = (TextView) convertView.findViewById(2131362089);
            holder.statusIconView = (ImageView) convertView.findViewById(2131362088);
            holder.badgeView = (ImageView) convertView.findViewById(2131362090);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RowViewHolder) convertView.getTag();
        }
        final OrderItem orderItem = this.items.get(position);
        // Clearing the icon first keeps a recycled row from showing the previous order's icon
        // until ImageManager sets the new one.
        holder.iconView.setImageBitmap(null);
        ImageManager.getInstance().loadImage(true, orderItem.iconUrl, holder.iconView);
        holder.nameView.setText(orderItem.name);
        holder.detailView.setText(orderItem.detail);
        String text = null;
        // Items with id 0 use the payment status table, with codes 0, 1, -1 and -2. All other
        // items use the order table, with codes 1 to 6. A status outside its table leaves text
        // null, and TextView shows null as empty text.
        if (orderItem.id == 0L) {
            switch (orderItem.status) {
                case 0:
                    text = "\u7b49\u5f85\u652f\u4ed8";
                    break;
                case 1:
                    text = "\u652f\u4ed8\u6210\u529f";
                    break;
                case -1:
                    text = "\u652f\u4ed8\u5173\u95ed";
                    break;
                case -2:
                    text = "\u652f\u4ed8\u5931\u8d25";
                    break;
            }
        } else {
            switch (orderItem.status) {
                case 1:
                    text = "\u5ba1\u6838\u4e2d";
                    break;
                case 2:
                    text = "\u5ba1\u6838\u6210\u529f";
                    break;
                case 3:
                    text = "\u5ba1\u6838\u5931\u8d25";
                    break;
                case 4:
                    text = "\u5df2\u53d1\u8d27";
                    break;
                case 5:
                    text = "\u8ba2\u5355\u5931\u8d25";
                    break;
                case 6:
                    text = "\u8ba2\u5355\u5b8c\u6210";
                    break;
            }
        }
        holder.statusView.setText(text);
        int res = 0;
        // The icon mapping follows the same split. For id 0, statuses 0 and 1 share one drawable
        // and -1 and -2 share another. For other ids, statuses 1, 2 and 6 share the first
        // drawable, 3 and 5 the second, and 4 has its own. Any status not listed falls to a
        // default drawable in both tables.
        if (orderItem.id == 0) {
            switch (orderItem.status) {
                case 0:
                    res = 2130837702;
                    break;
                case 1:
                    res = 2130837702;
                    break;
                case -1:
                case -2:
                    res = 2130837703;
                    break;
                default:
                    res = 2130837706;
                    break;
            }
        } else {
            switch (orderItem.status)
            {
                default: {
                    res = 2130837706;
                    break;
                }
                case 2:
                case 6:
                    res = 2130837702;
                    break;
                case 3:
                case 5:
                    res = 2130837703;
                    break;
                case 4:
                    res = 2130837704;
                    break;
                case 1:
                    res = 2130837702;
                    break;
            }
        }
        holder.statusIconView.setImageResource(res);
        // INVISIBLE rather than GONE keeps the badge's space, so id-0 rows keep the same layout as
        // the rest.
        holder.badgeView.setVisibility(orderItem.id == 0 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
