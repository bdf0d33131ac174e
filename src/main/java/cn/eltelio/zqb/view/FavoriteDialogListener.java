/*
 * Handles the buttons of a dialog shown from a DetailView. The negative button starts the task
 * action for the view's app. Any other button adds the page's or app's id to the activity's
 * dislike list and saves the list through AppSessionManager.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import cn.eltelio.lockscreen.tools.AppSessionManager;

final class FavoriteDialogListener
        implements DialogInterface.OnClickListener {
    final DetailView owner;

    FavoriteDialogListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The negative button shows the app info instead of recording a
        // dislike.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            DetailView.startTaskAction(this.owner, this.owner.appInfo);
            return;
        }
        // The page id is used when pageInfo is set; otherwise the app id is used.
        long appId;
        if (this.owner.pageInfo == null)
            appId = this.owner.appInfo.id;
        else
            appId = this.owner.pageInfo.id;

        // Duplicates are skipped, so an id is added and saved at most once.
        if (this.owner.activity.taskIds.contains(Long.valueOf(appId)) == false) {
            this.owner.activity.taskIds.add(appId);
            AppSessionManager.saveDislikeAppIds(this.owner.activity.taskIds);
        }
    }
}
