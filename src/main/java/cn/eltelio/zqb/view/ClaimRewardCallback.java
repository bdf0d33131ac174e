/*
 * Handles the server's reply to a claim request sent by ClaimRewardListener. On success it closes
 * the activity's progress indicator, shows the result, and sets the clicked button to "已领取" and
 * disables it. It then lowers the panel's point total by that row's points. On an error or a
 * network failure, the superclass handles it first and then the progress indicator is closed, so
 * the spinner never stays up.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;
import unnamed.TaskItem;

final class ClaimRewardCallback
  extends HttpResponseCallback
{
  ClaimRewardCallback(ClaimRewardListener listener, Context context, View button)
  {
    super(context);
    this.listener = listener;
    this.button = button;
  }
  
  final ClaimRewardListener listener;
  private final View button;
  
  @Override
  public final void onSuccess(FetchError result)
  {
    super.onSuccess(result);
    this.listener.panel.activity.dismissProgress();
    result.show(this.listener.panel.activity);
    // The cast and the tag read below rely on createTaskItemView, which gives each row a Button
    // tagged with its TaskItem.
    Button theButton = (Button)this.button;
    theButton.setText("已领取");
    theButton.setEnabled(false);
    // For example, with a total of 500 and an item worth 100, showPoints receives 400.
    TaskPanelView.showPoints(listener.panel, listener.panel.points - ((TaskItem)this.button.getTag()).points);
  }
  
  @Override
  public final void onError(FetchError result)
  {
    super.onError(result);
    this.listener.panel.activity.dismissProgress();
  }
  
  @Override
  public final void onFailure(HttpFailureException e)
  {
    super.onFailure(e);
    this.listener.panel.activity.dismissProgress();
  }
}
