/*
 * Handles the reply to the request behind the reward button on a DetailView page. On success it
 * shows the server message, calls AppSessionManager.markAutoTaskOn, refreshes the status, relabels
 * and disables the button, and updates the balance. A network failure only shows a toast.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.Button;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class OpenedButtonCallback extends HttpResponseCallback
{
   final DetailView page;

   OpenedButtonCallback(DetailView page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(FetchError error)
   {
      super.onSuccess(error);
      error.show(page.activity);
      AppSessionManager.markAutoTaskOn();
      DetailView.refreshStatus(page);
      Button button = ((Button) page.findViewById(R.id.claim_reward_button));
      button.setText("已开启");
      // Disabling the button stops a second request once the feature is on.
      button.setEnabled(false);
      page.updateBalance();
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      UIUtils.showToast("网络错误，稍后再尝试");
      L.e(error);
   }
}
