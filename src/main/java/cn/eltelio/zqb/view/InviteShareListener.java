/*
 * Opens the share dialog on the InviteView's activity when the invite button is tapped.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class InviteShareListener
        implements View.OnClickListener {
    final InviteView inviteView;

    InviteShareListener(InviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper.showShareDialog(this.inviteView.activity);
    }
}
