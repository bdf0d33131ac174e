/*
 * Dialog click handler for ProductInfoActivity: only the negative button, whose value is -2,
 * starts AddressActivity for a result with request code 1, and that result comes back to the
 * activity's onActivityResult.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.content.Intent;

final class AddressPromptListener implements DialogInterface.OnClickListener
{
    final ProductInfoActivity activity;

    AddressPromptListener(ProductInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n)
    {
        if (n == -2)
        {
            this.activity.startActivityForResult(new Intent(this.activity, AddressActivity.class), 1);
        }
    }
}
