/*
 * Click handler that finishes ProductBuyListActivity whenever the attached view is clicked.
 */
package cn.eltelio.app;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final ProductBuyListActivity activity;

    CloseClickListener(ProductBuyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.finish();
    }
}
