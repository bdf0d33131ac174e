/*
 * Sends the DetailView's activity back to its home page when the view is tapped.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ReloadClickListener
        implements View.OnClickListener {
    final DetailView owner;

    ReloadClickListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.showHome();
    }
}
