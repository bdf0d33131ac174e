/*
 * Opens the task info view for a tapped row of the stored list view, after first deleting the
 * FileCache entry keyed by that row's id.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.eltelio.lockscreen.tools.FileCache;
import unnamed.DownloadTask;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
   final DetailView page;
   private final ListView listView;

   ItemClickListener(DetailView page, ListView lvItem)
   {
      this.page = page;
      this.listView = lvItem;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view,
         int position, long id)
   {
      DownloadTask news = (DownloadTask) listView.getItemAtPosition(position);
      // The cache key deleted here is the adapter's row id, not a field of the task object.
      FileCache.deleteData(id);
      page.activity.showTaskInfoView(news);
   }
}
