/*
 * Caches an OrderListAdapter row's six child views so getView looks them up only once per inflated
 * row.
 */
package cn.eltelio.app;

import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder
{
    ImageView badgeView;
    TextView detailView;
    ImageView iconView;
    TextView nameView;
    final OrderListAdapter owner;
    ImageView statusIconView;
    TextView statusView;

    RowViewHolder(final OrderListAdapter owner)
    {
        this.owner = owner;
    }
}
