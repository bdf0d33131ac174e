/*
 * Dialog handler for MainActivity in which only the negative button acts, by calling
 * showExitDialog; the positive button and any other value do nothing here.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    CancelClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which)
    {
        switch (which)
        {
            default:
            {
                break;
            }
            // The positive case is listed only to return without action, the same as default.
            case DialogInterface.BUTTON_POSITIVE:
            {
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE:
            {
                this.activity.showExitDialog();
            }
        }
    }
}
