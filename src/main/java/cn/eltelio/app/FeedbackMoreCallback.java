/*
 * Receives the result of a load-more request. A page is appended through a FeedbackAppendTask
 * posted to the UI thread, while a failure resets the footer and warns the user.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import unnamed.FeedbackPage;
import unnamed.HttpCallback;

final class FeedbackMoreCallback extends HttpCallback<FeedbackPage> {
    final FeedbackListActivity activity;
    FeedbackMoreCallback(FeedbackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(FeedbackPage response) {
        this.activity.runOnUiThread(new FeedbackAppendTask(this, response));
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        // Setting the footer back to idle lets the user start load-more again.
        this.activity.moreItem.showIdle();
        UIUtils.showToast("加载更多失败");
        L.e(e);
    }
}
