package cn.eltelio.app;

import android.view.View;

/**
 * Closes the lock screen guide overlay and brings back the slider it was covering.
 */
final class LockScreenDismissListener implements View.OnClickListener {
    final LockScreenActivity activity;

    LockScreenDismissListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The slider becomes visible again before the guide layout is removed from the root.
        this.activity.slideView.setVisibility(View.VISIBLE);
        this.activity.rootLayout.removeView(this.activity.guideLayout);
    }
}
