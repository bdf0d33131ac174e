/*
 * Runnable posted by FeedbackLoadCallback that shows the first feedback page on the UI thread.
 */
package cn.eltelio.app;

import android.widget.TextView;

import unnamed.FeedbackPage;

final class FeedbackShowTask implements Runnable {
    final FeedbackLoadCallback owner;
    private final FeedbackPage response;
    FeedbackShowTask(FeedbackLoadCallback callback, FeedbackPage response) {
        this.owner = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // A null page puts the no-records text in the empty view instead of showing a page.
        if (this.response != null) {
            this.owner.activity.showPage(this.response);
        } else {
            TextView emptyview = (TextView) this.owner.activity.findViewById(R.id.empty_view);
            emptyview.setText("无反馈记录");
        }
    }
}
