/*
 * On any click, opens help through ShareHelper.openHelp with the page's activity, whichever view
 * was clicked.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class OpenHelpClickListener implements View.OnClickListener
{
   final DetailView page;

   OpenHelpClickListener(DetailView page)
   {
      this.page = page;
   }

   @Override
   public final void onClick(View view)
   {
      ShareHelper.openHelp(page.activity);
   }
}
