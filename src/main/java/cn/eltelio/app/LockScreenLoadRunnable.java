package cn.eltelio.app;

import com.xd.sdk.utils.L;

import java.util.List;

/**
 * Installs a new lock screen pager adapter on the activity's pager and then ends the loading
 * state.
 */
final class LockScreenLoadRunnable implements Runnable {
    private final List items;
    final LockScreenActivity activity;

    LockScreenLoadRunnable(LockScreenActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        L.w("1");
        // A fresh adapter is built for every run, and the given items decide its page count.
        LockScreenPagerAdapter adapter = new LockScreenPagerAdapter(this.activity);
        adapter.setItems(this.items);
        L.w("2");
        if (this.activity.viewPager != null) {
            this.activity.pagerAdapter = adapter;
            L.w("21");
            this.activity.viewPager.setAdapter(adapter);
            L.w("22");
            // Jumps to the first page without animation.
            this.activity.viewPager.setCurrentItem(0, false);
        }
        L.w("3");
        // Runs even when there is no pager, so loading always ends.
        LockScreenActivity.finishLoading(this.activity);
        L.w("4");
    }
}
