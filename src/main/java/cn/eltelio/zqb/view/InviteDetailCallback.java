/*
 * Shows invitation statistics from the server in a dialog on a DetailView page. On success it
 * dismisses the progress dialog, fills a layout's three text views with the valid count, the
 * invalid count and the formatted money, and then shows the dialog unless the activity is
 * finishing. Error and failure only dismiss the progress dialog, and failure also shows a toast.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.UserInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.InviteStats;

final class InviteDetailCallback extends HttpCallback<InviteStats>
{
   final DetailView page;

   InviteDetailCallback(DetailView page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(InviteStats invites)
   {
      DetailView.dismissProgressDialog(page);
      //生成对话框
      LinearLayout layout = (LinearLayout)LayoutInflater.from(page.activity).inflate(R.layout.dialog_invites_detail, null);
      TextView validTv = (TextView)layout.findViewById(R.id.invites_valid_tv);
      TextView invalidTv = (TextView)layout.findViewById(R.id.invites_invalid_tv);
      TextView moneyTv = (TextView)layout.findViewById(R.id.invites_money_tv);
      // Appending an empty string turns the count into text; passing an int directly to setText
      // would be read as a string resource id.
      validTv.setText(invites.validCount + "");
      invalidTv.setText(invites.invalidCount + "");
      moneyTv.setText(UserInfo.formatMoney(invites.money, true) + "");
      //显示对话框
      AlertDialog.Builder menuBuilder = new AlertDialog.Builder(page.activity);
      // Showing a dialog on a finishing activity can throw, so in that case the builder is simply
      // dropped.
      if(!page.activity.isFinishing())
         menuBuilder.setTitle("邀请明细").setView(layout).setNegativeButton("确定", null).show();
   }

   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      DetailView.dismissProgressDialog(page);
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      DetailView.dismissProgressDialog(page);
      L.e(error);
      UIUtils.showToast("网络错误，获取邀请明细失败");
   }
}
