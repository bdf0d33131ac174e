/*
 * Handles the server reply to a phone verification sent by PhoneAuthClickListener, reaching the
 * AuthDialog through owner.owner. Every outcome hides the progress indicator first.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class PhoneVerifyCallback
        extends HttpResponseCallback {
    final PhoneAuthClickListener owner;

    PhoneVerifyCallback(PhoneAuthClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(FetchError error) {
        owner.owner.dismissProgress();
        // On success the returned result object is shown, with the dialog's activity as the
        // context.
        error.show(owner.owner.activity);
    }

    @Override
    public final void onError(FetchError error) {
        owner.owner.dismissProgress();
        super.onError(error);
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        owner.owner.dismissProgress();
        UIUtils.showToast("网络错误，请重试");
    }
}
