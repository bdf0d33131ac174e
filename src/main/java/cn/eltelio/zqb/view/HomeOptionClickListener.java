/*
 * Shows the home view's game view on click. While gameView is still null, the click does nothing.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class HomeOptionClickListener implements View.OnClickListener {
    HomeOptionClickListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        if(this.home.gameView != null) {
            this.home.gameView.show();
        }

    }

    final HomeView home;
}
