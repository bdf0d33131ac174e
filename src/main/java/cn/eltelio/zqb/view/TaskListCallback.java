/*
 * Fills a TaskPanelView from the task list that loadTasks requests. On data, it marks the panel
 * loaded, inflates the header, shows the point total and builds four sections. Each section is
 * built from one array with its own row type from 0 to 3. An empty or null array hides that
 * section instead. Null data, a server error or a network failure all end in finishLoading, which
 * closes the panel.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.TaskData;
import unnamed.TaskItem;

final class TaskListCallback
  extends HttpCallback<TaskData>
{
  TaskListCallback(TaskPanelView panel, Context context)
  {
    super(context);
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  /**
   * Clears isLoading so a later loadTasks can ask again. It then closes the progress and removes
   * the panel from the activity.
   */
  private void finishLoading()
  {
    TaskPanelView.clearLoading(this.panel);
    this.panel.activity.dismissProgress();
    this.panel.activity.removeGroupView(this.panel);
  }
  
  /**
   * The show-more button is wired at the end even when there are no view tasks.
   */
  @Override
  public final void onSuccess(TaskData data)
  {
    // A null body is handled like a failure: the panel is closed rather than shown empty.
    if (data == null)
    {
      finishLoading();
      return;
    }
    // Once loaded is set, loadTasks never requests again. isLoading is left true on this path.
    TaskPanelView.setLoaded(this.panel);
    // The panel's constructor inflates nothing, so the section lookups below depend on the layout
    // that showNewbieTask inflates here.
    this.panel.showNewbieTask();
    this.panel.activity.dismissProgress();
    TaskPanelView.showPoints(this.panel, data.points);
    // Open tasks use row type 0, whose buttons depend on each item's state and id.
    if ((data.openTasks != null) && (data.openTasks.length > 0))
    {
      LinearLayout notFinishedLayout = (LinearLayout)this.panel.findViewById(2131362019);
      for (int k = 0; k < data.openTasks.length; k++) {
        notFinishedLayout.addView(TaskPanelView.createTaskItemView(this.panel, 0, data.openTasks[k]));
      }
    }
    else
    {
      this.panel.findViewById(2131362018).setVisibility(View.GONE);
    }
    // Claimable tasks use row type 1, which gets the invite listener when state is 1.
    if ((data.claimTasks != null) && (data.claimTasks.length > 0))
    {
      LinearLayout claimableLayout = (LinearLayout)this.panel.findViewById(2131362021);
      for (int i = 0; i < data.claimTasks.length; i++) {
        claimableLayout.addView(TaskPanelView.createTaskItemView(this.panel, 1, data.claimTasks[i]));
      }
    }
    else
    {
      this.panel.findViewById(2131362020).setVisibility(View.GONE);
    }
    // Unfinished tasks use row type 2, with an icon and a button that starts the task.
    if ((data.unfinishedTasks != null) && (data.unfinishedTasks.length > 0))
    {
      LinearLayout taskLayout = (LinearLayout)this.panel.findViewById(2131362023);
      for (int j = 0; j < data.unfinishedTasks.length; j++) {
        taskLayout.addView(TaskPanelView.createTaskItemView(this.panel, 2, data.unfinishedTasks[j]));
      }
    }
    else
    {
      this.panel.findViewById(2131362022).setVisibility(View.GONE);
    }
    // View tasks use row type 3, with an icon and a label but no click listener.
    if ((data.viewTasks != null) && (data.viewTasks.length > 0))
    {
      LinearLayout layout = (LinearLayout)this.panel.findViewById(2131362026);
      TaskItem[] taskitem = data.viewTasks;
      int len = taskitem.length;
      for (int k = 0; k < len; k++) {
        layout.addView(TaskPanelView.createTaskItemView(this.panel, 3, taskitem[k]));
      }
    }
    else
    {
      this.panel.findViewById(2131362024).setVisibility(View.GONE);
    }
    ((Button)this.panel.findViewById(2131362025)).setOnClickListener(new ShowMoreListener(this));
  }
  
  @Override
  public final void onError(FetchError result)
  {
    // The superclass handles the error before the panel is closed.
    super.onError(result);
    finishLoading();
  }
  
  @Override
  public final void onFailure(HttpFailureException e)
  {
    // The toast shows the HTTP status code and the message before the panel is closed.
    UIUtils.showToast("加载任务出错 code=" + e.getStatusCode() + ":" + e.getMessage());
    finishLoading();
  }
}
