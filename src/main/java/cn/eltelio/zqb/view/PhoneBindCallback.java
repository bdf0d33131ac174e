/*
 * Handles the reply to binding a phone number with a verification code, sent from
 * PhoneBindClickListener. Success shows the server's result, error goes to the superclass, and
 * failure shows a fixed network-error toast. All three clear the progress indicator shown before
 * the request.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class PhoneBindCallback extends HttpResponseCallback {
    PhoneBindCallback(PhoneBindClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onSuccess(FetchError result) {
        super.onSuccess(result);
        this.listener.host.activity.dismissProgress();
        result.show(this.listener.host.activity);
    }

    @Override
    public final void onError(FetchError error) {
        this.listener.host.activity.dismissProgress();
        super.onError(error);
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        this.listener.host.activity.dismissProgress();
        UIUtils.showToast("网络错误，请重试");
    }

    final PhoneBindClickListener listener;
}
