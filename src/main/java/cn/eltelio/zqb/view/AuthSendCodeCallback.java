/*
 * Handles the reply to a verification code request. On a server error or a network failure it
 * stops the countdown by removing the timer's pending what-0 messages, hides the countdown text
 * and re-enables the send-code button so the user can ask again. On success nothing changes, so
 * the countdown keeps running.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class AuthSendCodeCallback extends HttpResponseCallback {
    final AuthDialog owner;
    private final Handler timer;
    private final LinearLayout layout;

    /**
     * timer should be the handler that posts the countdown messages, and layout must contain
     * tv_coutdown and btn_send_code, since both error paths look them up.
     */
    AuthSendCodeCallback(AuthDialog owner, Context context, Handler timer, LinearLayout layout) {
        super(context);
        this.owner = owner;
        this.timer = timer;
        this.layout = layout;
    }

    @Override
    public void onSuccess(FetchError error) {

    }

    @Override
    public void onError(FetchError error) {
        super.onError(error);
        // Removing the pending what-0 message stops AuthCountdownHandler before its next tick.
        this.timer.removeMessages(0);
        ((TextView) this.layout.findViewById(R.id.tv_coutdown))
                .setVisibility(View.INVISIBLE);
        ((Button) this.layout.findViewById(R.id.btn_send_code))
                .setEnabled(true);
    }

    @Override
    public void onFailure(HttpFailureException e) {
        // The toast includes the HTTP status code and message. The reset that follows matches
        // onError's; its different order does not change the outcome.
        UIUtils.showToast("网络连接错误 code=" + e.getStatusCode() + ":" + e.getMessage());
        ((TextView) this.layout.findViewById(R.id.tv_coutdown))
                .setVisibility(View.INVISIBLE);
        this.timer.removeMessages(0);
        ((Button) this.layout.findViewById(R.id.btn_send_code))
                .setEnabled(true);
    }
}
