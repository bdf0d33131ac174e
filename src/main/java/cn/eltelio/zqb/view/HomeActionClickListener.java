/*
 * Opens the share dialog for the home view's activity through ShareHelper when clicked.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class HomeActionClickListener implements View.OnClickListener {
    HomeActionClickListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper.showShareDialog(this.home.activity);
    }

    final HomeView home;
}
