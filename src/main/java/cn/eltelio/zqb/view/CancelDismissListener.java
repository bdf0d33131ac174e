/*
 * Removes the owning DetailView page from its activity's group whenever the dialog this listener
 * is attached to is cancelled.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener
{
   final DetailView page;

   CancelDismissListener(DetailView page)
   {
      this.page = page;
   }

   @Override
   public final void onCancel(DialogInterface dialog)
   {
      page.activity.removeGroupView(page);
   }
}
