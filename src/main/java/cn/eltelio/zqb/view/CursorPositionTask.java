package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.LinearLayout;

import com.xd.sdk.utils.L;

final class CursorPositionTask implements Runnable {
	CursorPositionTask(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void run() {
		// Reads measured sizes, so before the first tab is laid out its width is 0 and the cursor
		// gets 0 too.
		View firstTab = homeView.findViewById(homeView.tabIds[0]);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.homeView
				.indicator.getLayoutParams();
		lp.width = firstTab.getWidth();
		this.homeView.cursorWidth = firstTab.getWidth();
		int[] location = new int[2];
		firstTab.getLocationOnScreen(location);
		this.homeView.indicatorOffset = location[0];
		// The cursor's left margin is the first tab's x on screen, and the same value is stored in
		// indicatorOffset.
		lp.leftMargin = location[0];
		this.homeView.indicator.setVisibility(View.VISIBLE);
		L.i("cursorX=" + this.homeView.indicatorOffset + " width=" + lp.width);
	}
	final HomeView homeView;
}
