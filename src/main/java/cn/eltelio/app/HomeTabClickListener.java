/*
 * Sends clicks on home tab views to the activity that owns the task list adapter.
 */
package cn.eltelio.app;

import android.view.View;

final class HomeTabClickListener implements View.OnClickListener {
    final TaskListAdapter owner;

    HomeTabClickListener(TaskListAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // The view's tag must be a non-null Integer. Tag 2 switches to the recommend tab, tag 3
        // shows the detail view, and any other tag is ignored.
        switch (((Integer) v.getTag()).intValue()) {
            case 2:
                this.owner.activity.switchTab("todayRecommend");
                return;
            case 3:
                this.owner.activity.showDetail();
                return;
            default:
                return;
        }
    }
}
