package cn.eltelio.app;

import android.view.View;

final class GuideFinishClickListener implements View.OnClickListener {
    final GuidePageActivity activity;

    GuideFinishClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Returns result 2 when opened as the help guide, otherwise -1 (RESULT_OK).
        this.activity.setResult(this.activity.helpGuide ? 2 : -1);
        this.activity.finish();
    }
}
