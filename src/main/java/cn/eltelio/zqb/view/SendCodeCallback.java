/*
 * Handles the reply to a verification-code request. On success it disables the code button and
 * starts a CountdownHandler, which ticks once a second and enables the button again when the count
 * runs out.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import cn.eltelio.app.R;
import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class SendCodeCallback extends HttpResponseCallback {
    SendCodeCallback(MorePanel host, Context context, LinearLayout layout) {
        super(context);
        this.host = host;
        this.layout = layout;
    }

    @Override
    public final void onSuccess(FetchError result) {
        ((Button)this.layout.findViewById(R.id.code_request)).setEnabled(false);
        CountdownHandler countdownHandler = new CountdownHandler(this, this.layout);
        countdownHandler.sendEmptyMessage(0);
    }

    /**
     * On failure the button is left as it was, so the user can ask again at once.
     */
    @Override
    public final void onFailure(HttpFailureException e) {
    }

    final MorePanel host;
    private final LinearLayout layout;
}
