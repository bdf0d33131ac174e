/*
 * Like ReloadClickListener, sends the DetailView's activity back to its home page on click.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class RetryClickListener
        implements View.OnClickListener {
    final DetailView owner;

    RetryClickListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.showHome();
    }
}
