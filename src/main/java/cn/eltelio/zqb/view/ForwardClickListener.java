/*
 * Forwards each click to the page's myClick, so one handler can serve many views.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener
{
   final DetailView page;

   ForwardClickListener(DetailView page)
   {
      this.page = page;
   }

   @Override
   public final void onClick(View view)
   {
      page.myClick(view);
   }
}
