package cn.eltelio.app;

import android.view.View;

import cn.eltelio.zqb.view.AuthDialog;

final class MainPanelClickListener implements View.OnClickListener {
    private final AuthDialog panel;
    final MainActivity activity;

    MainPanelClickListener(MainActivity activity, AuthDialog panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /**
     * Click shows the auth panel again via addDialog.
     */
    public final void onClick(View v) {
        this.activity.addDialog(this.panel);
    }
}
