/*
 * Dialog handler that dismisses the dialog only on the positive button, whose value is -1; other
 * button values leave it untouched.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    final ProductBuyListActivity activity;

    DismissDialogListener(ProductBuyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        if (n == -1)
        {
            dialogInterface.dismiss();
        }
    }
}
