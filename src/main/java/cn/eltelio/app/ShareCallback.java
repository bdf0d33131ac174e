package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

/**
 * The share report's result is ignored. Success, error reply and failure all do nothing.
 */
final class ShareCallback extends HttpResponseCallback {
    final ShareActionListener shareListener;

    ShareCallback(ShareActionListener listener, Context context) {
        super(context);
        this.shareListener = listener;
    }

    public final void onSuccess(FetchError response) {
    }

    public final void onError(FetchError error) {
    }

    public final void onFailure(HttpFailureException failure) {
    }
}
