/*
 * Clears the MorePanel item badge and then opens the feedback list screen from the panel's
 * activity, so the badge is already gone when the user comes back.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.view.View;

import cn.eltelio.app.FeedbackListActivity;

final class FeedbackClickListener implements View.OnClickListener {
    FeedbackClickListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        MorePanel.clearItemBadge(this.host);
        Intent openFeedbackIntent = new Intent(this.host.activity, FeedbackListActivity.class);
        this.host.activity.startActivity(openFeedbackIntent);
    }

    final MorePanel host;
}
