/*
 * Calls refreshHome on the home view's activity whenever the button is clicked.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class HomeRefreshClickListener implements View.OnClickListener {
    HomeRefreshClickListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        this.home.activity.refreshHome();
    }

    final HomeView home;
}
