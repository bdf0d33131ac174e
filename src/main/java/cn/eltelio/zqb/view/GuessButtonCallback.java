/*
 * Processes the reply to the request behind the page's reward button. On success it calls
 * AppSessionManager.markCheckedIn, relabels the button, shows the server message and refreshes the
 * balance. An error with code -2 gets the same marking and relabel, but without the message or the
 * balance update. A network failure only shows a toast.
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

final class GuessButtonCallback extends HttpResponseCallback
{
   final DetailView page;

   GuessButtonCallback(DetailView page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(FetchError error)
   {
      super.onSuccess(error);
      DetailView.dismissProgressDialog(page);
      AppSessionManager.markCheckedIn();
      ((Button) page.findViewById(R.id.claim_reward_button)).setText("免费竞猜");
      error.show(page.activity);
      page.updateBalance();
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      DetailView.dismissProgressDialog(page);
      UIUtils.showToast("网络错误，稍后再尝试");
      L.e(error);
   }

   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      DetailView.dismissProgressDialog(page);
      // Code -2 is treated like success, but only for the session flag and the button text.
      if(error.code == -2)
      {
         AppSessionManager.markCheckedIn();
         ((Button) page.findViewById(R.id.claim_reward_button)).setText("免费竞猜");
      }
   }
}
