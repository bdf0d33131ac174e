/*
 * Holds the icon, text, arrow, row layout and CircularProgressBar views of one AppListAdapter row,
 * along with the adapter that owns it.
 */
package cn.eltelio.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TaskViewHolder {
    final AppListAdapter owner;

    TaskViewHolder(AppListAdapter owner) {
        this.owner = owner;
    }
    
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    ImageView arrowView;
    TextView valueView;
    LinearLayout rowLayout;
    CircularProgressBar loadingBar;
}
