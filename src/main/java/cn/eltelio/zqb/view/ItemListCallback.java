/*
 * Fills a list view with downloadable tasks from the server for a DetailView page. A non-empty
 * array gets an AppListAdapter wired to an ItemActionListener. A null or empty array shows the
 * empty-text view instead. Errors and failures close the progress dialog and remove the page from
 * the activity's group.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.AppListAdapter;
import unnamed.DownloadTask;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class ItemListCallback extends HttpCallback<DownloadTask[]>
{
   final DetailView page;
   private final TextView emptyText;
   /**
    * The list that receives the adapter; emptyText is made visible only when there is nothing to
    * list.
    */
   private final ListView listView;

   ItemListCallback(DetailView page, Context context, ListView listView, TextView empty)
   {
      super(context);
      this.page = page;
      this.emptyText = empty;
      this.listView = listView;
   }

   @Override
   public final void onSuccess(DownloadTask[] data)
   {
      DetailView.dismissProgressDialog(page);
      if (data != null && data.length > 0)
      {
         AppListAdapter adapter = new AppListAdapter(page.activity);
         // The listener reaches the page and its activity through this callback's page field.
         adapter.setListener(new ItemActionListener(ItemListCallback.this));
         listView.setAdapter(adapter);
         adapter.setItems(data);
      }
      else
      {
         emptyText.setText("暂无相关数据");
         emptyText.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      DetailView.dismissProgressDialog(page);
      L.e(error);
      UIUtils.showToast("获取列表失败");
      page.activity.removeGroupView(page);
   }

   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      DetailView.dismissProgressDialog(page);
      page.activity.removeGroupView(page);
   }
}
