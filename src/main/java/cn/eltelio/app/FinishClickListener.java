/*
 * Click listener that finishes the FeedbackListActivity it was built with whenever its view is
 * clicked.
 */
package cn.eltelio.app;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
	final FeedbackListActivity activity;

	FinishClickListener(FeedbackListActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
