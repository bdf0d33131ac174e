/*
 * Syncs the home screen's action button with the game view: it is visible only while the game view
 * reports an action, and on tab 3 the title follows the game's title.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.ImageButton;

import cn.eltelio.app.R;

final class ButtonUpdater implements ViewUpdater {
	ButtonUpdater(HomeView homeView) {
		this.host = homeView;
	}

	@Override
	public final void update() {
		ImageButton button = (ImageButton) this.host
				.findViewById(R.id.action_option);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		int i;
		if (this.host.gameView.isActionVisible())
			i = View.VISIBLE;
		else
			i = View.INVISIBLE;
		button.setVisibility(i);
		button.setOnClickListener(this.host.shopClickListener);
		if (this.host.currentTab == 3)
			HomeView.setActionTitle(this.host, this.host.gameView.getTitle());
	}
	final HomeView host;
}
