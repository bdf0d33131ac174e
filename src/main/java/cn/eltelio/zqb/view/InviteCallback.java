/*
 * Handles the reply to the request InviteClickListener sends for a claimable row (type 1). It
 * works like ClaimRewardCallback: on success it closes the progress, shows the result, sets the
 * button to "已领取" and disables it, and lowers the panel total by the row's points. It also writes
 * a log line in each callback. Errors and failures only close the progress after the superclass
 * has run.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;
import unnamed.TaskItem;

final class InviteCallback
  extends HttpResponseCallback
{
  InviteCallback(InviteClickListener listener, Context context, View button)
  {
    super(context);
    this.listener = listener;
    this.button = button;
  }
  
  final InviteClickListener listener;
  private final View button;
  
  @Override
  public final void onSuccess(FetchError result)
  {
    super.onSuccess(result);
    L.i("onSuccess");
    this.listener.panel.activity.dismissProgress();
    result.show(this.listener.panel.activity);
    // The clicked view is the row's Button, and its tag holds the TaskItem whose points are
    // subtracted.
    Button theButton = (Button)this.button;
    theButton.setText("已领取");
    theButton.setEnabled(false);
    TaskPanelView.showPoints(listener.panel, listener.panel.points - ((TaskItem)this.button.getTag()).points);
  }
  
  @Override
  public final void onError(FetchError result)
  {
    super.onError(result);
    this.listener.panel.activity.dismissProgress();
    L.i("onFailure");
  }
  
  @Override
  public final void onFailure(HttpFailureException e)
  {
    super.onFailure(e);
    this.listener.panel.activity.dismissProgress();
    L.i("onFailure");
  }
}
