/*
 * Click handler for open-task buttons in state 0. It picks a share action by the tagged task id:
 * 2487 SMS, 2488 WeChat Moments, 2489 Weibo and 2490 QZone. The three platform shares pass the
 * panel's shareListener, so their results reach ShareActionListener.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;
import unnamed.TaskItem;

final class ShareTaskClickListener
  implements View.OnClickListener
{
  ShareTaskClickListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onClick(View view)
  {
    // The long id is cast to int for the switch. Ids such as 2484 to 2486 and 2491, which
    // createTaskItemView also wires here, fall to default and do nothing.
    switch ((int)((TaskItem)view.getTag()).id)
    {
    case 2487: 
      ShareHelper.shareTextBySms(this.panel.activity);
      break;
    case 2488: 
      ShareHelper.shareRandomToWechatMoments(this.panel.shareListener);
      break;
    case 2489: 
      ShareHelper.shareToWeibo(this.panel.shareListener);
      break;
    case 2490: 
      ShareHelper.shareRandomToQzone(this.panel.shareListener);
      break;
    default: 
      break;
    }
  }
}
