/*
 * Plain holder for one row's action button and its price, subtitle and title text views, tied to
 * its owning TaskListAdapter.
 */
package cn.eltelio.app;

import android.widget.Button;
import android.widget.TextView;

final class ItemViewHolder
{
    public Button actionButton;
    final TaskListAdapter owner;
    public TextView priceView;
    public TextView subtitleView;
    public TextView titleView;

    ItemViewHolder(final TaskListAdapter owner)
    {
        this.owner = owner;
    }
}
