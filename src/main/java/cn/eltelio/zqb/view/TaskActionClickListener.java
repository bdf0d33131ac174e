/*
 * Starts the DetailView's task action for the AppInfo fixed at construction, so each button stays
 * bound to its own app.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.AppInfo;

final class TaskActionClickListener
        implements View.OnClickListener {
    final DetailView owner;
    private final AppInfo appInfo;

    TaskActionClickListener(DetailView owner, AppInfo appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View view) {
        DetailView.startTaskAction(owner, appInfo);
    }
}
