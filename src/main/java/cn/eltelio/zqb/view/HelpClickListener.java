/*
 * Click handler that copies a share link through ShareHelper. TaskPanelView.showNewbieTask
 * attaches it to a header button.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class HelpClickListener
  implements View.OnClickListener
{
  HelpClickListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onClick(View view)
  {
    ShareHelper.copyShareLink(this.panel.activity);
  }
}
