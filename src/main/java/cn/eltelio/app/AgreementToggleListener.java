/*
 * Click handler that flips the checked state of ProductBuyListActivity's agreeCheckBox each time
 * the view it is attached to is clicked.
 */
package cn.eltelio.app;

import android.view.View;

final class AgreementToggleListener implements View.OnClickListener
{
    final ProductBuyListActivity activity;

    AgreementToggleListener(ProductBuyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.agreeCheckBox.toggle();
    }
}
