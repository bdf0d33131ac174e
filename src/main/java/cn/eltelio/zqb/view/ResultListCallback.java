/*
 * Fills a list view from an AppListResult for a DetailView page and wires each row's action to a
 * ResultActionListener. A missing result, a null items array or an empty array shows the
 * empty-text view. Errors and failures close the progress dialog and remove the page from the
 * activity's group.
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
import unnamed.AppListResult;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class ResultListCallback extends HttpCallback<AppListResult>
{
   final DetailView page;
   private final TextView emptyText;
   private final ListView listView;

   ResultListCallback(DetailView page, Context context, ListView listView, TextView empty)
   {
      super(context);
      this.page = page;
      this.emptyText = empty;
      this.listView = listView;
   }

   @Override
   public final void onSuccess(AppListResult data)
   {
      DetailView.dismissProgressDialog(page);
      // Each check guards the next (data, then its items, then the length), so no null is
      // dereferenced.
      if (data != null && data.items != null && data.items.length > 0)
      {
         AppListAdapter adapter = new AppListAdapter(page.activity);
         // The listener reaches the page and its activity through this callback's page field.
         adapter.setListener(new ResultActionListener(ResultListCallback.this));
         listView.setAdapter(adapter);
         adapter.setItems(data.items);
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
