/*
 * Click handler for a TaskPanelView's close control: the activity removes the panel from its group
 * of views.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class TaskPanelCloseListener
  implements View.OnClickListener
{
  TaskPanelCloseListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onClick(View view)
  {
    // Removes the whole panel from the activity.
    this.panel.activity.removeGroupView(this.panel);
  }
}
