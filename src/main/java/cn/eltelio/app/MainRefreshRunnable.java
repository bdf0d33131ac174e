package cn.eltelio.app;

import android.view.View;

import cn.eltelio.zqb.view.DetailView;

import unnamed.InstalledApp;

final class MainRefreshRunnable implements Runnable {
    private final InstalledApp item;
    final MainActivity activity;
    private final boolean added;

    MainRefreshRunnable(MainActivity activity, boolean added, InstalledApp appInfo) {
        this.activity = activity;
        this.added = added;
        this.item = appInfo;
    }

    public final void run() {
        // The top DetailView gets the package change only when the app was added.
        if (this.added) {
            View view = this.activity.contentFrame.getChildAt(this.activity.contentFrame.getChildCount() - 1);
            if (view instanceof DetailView) {
                ((DetailView) view).onPackageChanged(this.item);
            }
        }
        // State 0 releases the home view whether the app was added or removed.
        if (this.item.state == 0 && this.activity.homeView != null) {
            this.activity.homeView.releaseAll();
        }
    }
}
