/*
 * Starts an app-task sync request on click. It shows the activity's progress indicator first, then
 * hands the button and the activity to a PayCallback for the reply.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.Button;

import unnamed.YqzqApi;

final class CodeRequestClickListener implements View.OnClickListener {
    CodeRequestClickListener(RewardPanel host, Button button) {
        this.host = host;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.showProgress();
        YqzqApi.syncAppTask(20, 1827L, "", new PayCallback(this, this.host.activity, this.button));
    }

    final RewardPanel host;
    private final Button button;
}
