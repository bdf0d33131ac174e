package cn.eltelio.app;

import android.view.View;

import cn.eltelio.zqb.view.ItemView;

/**
 * Click handler that removes one item view from the main activity's group.
 */
final class MainItemClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ItemView item;

    MainItemClickListener(MainActivity activity, ItemView item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View v) {
        // A busy item ignores clicks and stays shown.
        if (!this.item.isBusy()) {
            this.activity.removeGroupView(this.item);
        }
    }
}
