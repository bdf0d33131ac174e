/*
 * Asks for the next feedback page when the list wants more, and stops once the last known page has
 * been loaded.
 */
package cn.eltelio.app;

import com.xd.sdk.utils.UIUtils;

import kf156.view.OnLoadMoreListener;

import unnamed.HttpCallback;
import unnamed.YqzqApi;

/**
 * 加载更多页的内容
 * 
 */
final class FeedbackLoadMoreListener implements OnLoadMoreListener {
    final FeedbackListActivity activity;
    private final HttpCallback callback;

    FeedbackLoadMoreListener(FeedbackListActivity activity, HttpCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onLoadMore() {
    	
        // For example, currentPage 2 of pageCount 3 requests page 3 through the shared callback.
        // At 3 of 3 the footer goes idle and a no-more-content toast appears.
        if (this.activity.currentPage < this.activity.pageCount) {
            YqzqApi.getFeedback((this.activity.currentPage + 1), this.callback);
        } else {
            this.activity.moreItem.showIdle();
            UIUtils.showToast("无更多内容");
        }
    }
}
