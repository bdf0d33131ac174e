package cn.eltelio.app;

import android.view.View;

import cn.eltelio.zqb.view.DetailView;

import unnamed.AppInfo2;

final class MainRefreshRunnable implements Runnable {
    private final AppInfo2 item;
    final MainActivity activity;
    private final boolean visible;

    MainRefreshRunnable(MainActivity activity, boolean visible, AppInfo2 appInfo) {
        this.activity = activity;
        this.visible = visible;
        this.item = appInfo;
    }

    public final void run() {
        // The top DetailView gets the package change only when visible is set.
        if (this.visible) {
            View view = this.activity.contentFrame.getChildAt(this.activity.contentFrame.getChildCount() - 1);
            if (view instanceof DetailView) {
                ((DetailView) view).onPackageChanged(this.item);
            }
        }
        // State 0 releases the home view whether or not visible is set.
        if (this.item.state == 0 && this.activity.homeView != null) {
            this.activity.homeView.releaseAll();
        }
    }
}
