/*
 * Closes an InviteView by asking its MainActivity to remove that view from the group it shows.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class InviteCloseListener
        implements View.OnClickListener {
    final InviteView inviteView;

    InviteCloseListener(InviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public final void onClick(View view) {
        this.inviteView.activity.removeGroupView(this.inviteView);
    }
}
