/*
 * Click handler for the button TaskListCallback wires in the view-tasks area. It calls
 * YqzqApi.clearExp, and HideSectionCallback hides that section if the call succeeds.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.YqzqApi;

final class ShowMoreListener
  implements View.OnClickListener
{
  ShowMoreListener(TaskListCallback callback)
  {
    this.callback = callback;
  }
  
  final TaskListCallback callback;
  
  @Override
  public final void onClick(View view)
  {
    YqzqApi.clearExp(new HideSectionCallback(this, this.callback.panel.activity));
  }
}
