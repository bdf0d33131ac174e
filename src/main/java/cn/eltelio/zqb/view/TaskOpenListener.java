/*
 * Click handler for type 2 rows. It passes the tagged TaskItem's id to the activity's startTask.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.TaskItem;

final class TaskOpenListener implements View.OnClickListener
{
	TaskOpenListener(TaskPanelView panel)
	{
		this.panel = panel;
	}

	final TaskPanelView panel;

	@Override
	public final void onClick(View button)
	{
		this.panel.activity.startTask(((TaskItem)button.getTag()).id);
	}
}
