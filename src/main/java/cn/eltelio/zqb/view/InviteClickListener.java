/*
 * Click handler for claim buttons on type 1 rows. It shows the activity's progress and calls
 * YqzqApi.syncAppTask with 26 and the tagged task id, and an InviteCallback closes the progress
 * afterwards.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.TaskItem;
import unnamed.YqzqApi;

final class InviteClickListener
  implements View.OnClickListener
{
  InviteClickListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onClick(View button)
  {
    this.panel.activity.showProgress();
    InviteCallback callback;
    callback = new InviteCallback(this, this.panel.activity, button);
    YqzqApi.syncAppTask(26, ((TaskItem)button.getTag()).id, null, callback);
  }
}
