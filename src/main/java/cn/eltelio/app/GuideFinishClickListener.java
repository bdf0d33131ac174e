package cn.eltelio.app;

import android.app.Activity;
import android.view.View;

final class GuideFinishClickListener implements View.OnClickListener {
    final GuidePageActivity activity;

    GuideFinishClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Returns result 2 when opened as the help guide, otherwise RESULT_OK.
        this.activity.setResult(this.activity.helpGuide ? 2 : Activity.RESULT_OK);
        this.activity.finish();
    }
}
