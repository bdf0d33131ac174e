/*
 * Runs on the UI thread once a load-more request succeeds. It sets the more-item footer back to
 * idle, then the activity shows the returned page.
 */
package cn.eltelio.app;

import unnamed.FeedbackPage;

/**
 * 加载更多完毕后
 * 
 */
final class FeedbackAppendTask implements Runnable {
    final FeedbackMoreCallback owner;
    private final FeedbackPage response;

    FeedbackAppendTask(FeedbackMoreCallback callback, FeedbackPage response) {
        this.owner = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        this.owner.activity.moreItem.showIdle();
        this.owner.activity.showPage(this.response);
    }
}
