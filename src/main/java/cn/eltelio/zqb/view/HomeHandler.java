/*
 * Message loop for the home view: what 0 advances the banner gallery and re-arms itself, what 1
 * loads the next page.
 */
package cn.eltelio.zqb.view;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {
	final HomeListView homeView;

	HomeHandler(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if ((this.homeView.pagerAdapter.getCount() > 1) && (this.homeView.gallery != null)
					&& (this.homeView.gallery.isShown()))
				this.homeView.gallery.setSelection(1 + this.homeView.gallery
						.getSelectedItemPosition());
			// Re-armed even when the gallery is hidden, so the 4-second cycle keeps running.
			this.homeView.handler.sendEmptyMessageDelayed(0, 4000L);
			break;
		case 1:
			// Skipped while a load is running.
			if (!this.homeView.loading)
				this.homeView.loadPage(1 + this.homeView.currentPage);
		default:
			return;
		}

	}
}
