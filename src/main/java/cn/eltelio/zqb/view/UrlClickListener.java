/*
 * When the view is clicked, opens the AppInfo's link URL with an ACTION_VIEW intent through
 * AppUtils.startActivity.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.AppInfo;
import unnamed.AppUtils;

final class UrlClickListener implements View.OnClickListener
{
   final DetailView page;
   private final AppInfo item;

   UrlClickListener(DetailView page, AppInfo news)
   {
      this.page = page;
      item = news;
   }

   @Override
   public final void onClick(View view)
   {
      // linkUrl is read at click time, not when the listener is built.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.linkUrl));
      AppUtils.startActivity(page.activity, intent);
   }
}
