/*
 * Click handler for a claim button. It shows the activity's progress, then sends 25 and the tagged
 * TaskItem's id to YqzqApi.syncAppTask, with a ClaimRewardCallback that closes the progress when
 * the request ends.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.TaskItem;
import unnamed.YqzqApi;

final class ClaimRewardListener implements View.OnClickListener
{
  ClaimRewardListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onClick(View button)
  {
    this.panel.activity.showProgress();
    ClaimRewardCallback callback;
    callback = new ClaimRewardCallback(this, this.panel.activity, button);
    YqzqApi.syncAppTask(25, ((TaskItem)button.getTag()).id, null, callback);
  }
}
