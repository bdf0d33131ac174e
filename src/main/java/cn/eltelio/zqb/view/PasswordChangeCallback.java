/*
 * Handles the reply to a password change started by PasswordDialogClickListener. Success shows the
 * server's result, while error and failure go to the superclass. Each path clears the progress
 * indicator that the listener showed.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class PasswordChangeCallback extends HttpResponseCallback {
    PasswordChangeCallback(PasswordDialogClickListener listener, Context context) {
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

    /**
     * Unlike the other outcomes, failure runs the superclass handling before clearing the progress
     * indicator and adds no toast of its own.
     */
    @Override
    public final void onFailure(HttpFailureException e) {
        super.onFailure(e);
        this.listener.host.activity.dismissProgress();
    }

    final PasswordDialogClickListener listener;
}
