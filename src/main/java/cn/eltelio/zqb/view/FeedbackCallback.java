/*
 * Handles the response to a feedback submission started from MorePanel. Success shows the returned
 * result on the activity, error defers to the base class, and failure shows a network-error toast.
 * All three paths dismiss the progress indicator that was shown before sending.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class FeedbackCallback extends HttpResponseCallback {

  final MorePanel panel;

  FeedbackCallback(MorePanel morePanel, Context context) {
    super(context);
    panel = morePanel;
  }

  @Override public void onSuccess(FetchError result) {
    super.onSuccess(result);
    result.show(panel.activity);
    panel.activity.dismissProgress();
  }

  @Override public void onError(FetchError error) {
    super.onError(error);
    panel.activity.dismissProgress();
  }

  @Override public void onFailure(HttpFailureException ex) {
    UIUtils.showToast("网络错误，请重试");
    panel.activity.dismissProgress();
  }
}
