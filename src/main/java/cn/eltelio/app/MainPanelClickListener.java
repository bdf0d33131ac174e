/*
 * Click listener bound to one auth panel in the main activity.
 */
package cn.eltelio.app;

import android.view.View;

import cn.eltelio.zqb.view.AuthDialog;

final class MainPanelClickListener implements View.OnClickListener {
    /**
     * The panel this listener removes. The panel given in the constructor is the only one it can
     * close.
     */
    private final AuthDialog panel;
    final MainActivity activity;

    MainPanelClickListener(MainActivity activity, AuthDialog panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /**
     * Click closes the auth panel.
     */
    public final void onClick(View v) {
        this.activity.removeGroupView(this.panel);
    }
}
