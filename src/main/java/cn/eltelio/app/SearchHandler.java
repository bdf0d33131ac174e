/*
 * Handler on the search screen that, for message 1, loads the page after the current one unless a
 * load is already running. This keeps repeated scroll triggers from stacking requests.
 */
package cn.eltelio.app;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!activity.loading) {
				SearchActivity.loadPage(activity, activity.page + 1);
			}
			break;
		}
	}
}
