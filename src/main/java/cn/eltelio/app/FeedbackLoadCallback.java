/*
 * Handles the reply to the first feedback-list request. A success is handed to a FeedbackShowTask
 * on the UI thread. A failure closes the progress dialog, shows a toast, finishes the activity and
 * logs the error.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import unnamed.FeedbackPage;
import unnamed.HttpCallback;

/**
 * 反馈记录首页加载回调
 *
 */
final class FeedbackLoadCallback extends HttpCallback<FeedbackPage> {
    final FeedbackListActivity activity;

    FeedbackLoadCallback(FeedbackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(FeedbackPage response) {
        this.activity.runOnUiThread(new FeedbackShowTask(this, response));
        // The progress dialog is only dismissed while the activity is still alive.
        if (!this.activity.isFinishing()) {
            this.activity.dismissProgress();
        }
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissProgress();
        }
        UIUtils.showToast("加载反馈记录失败，请重试");
        this.activity.finish();
        L.e(e);
    }
}
