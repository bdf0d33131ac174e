/*
 * Opens the detail view for the TaskInfo stored in the clicked view's tag. It refuses with a toast
 * while images are hidden and the app requires a first task with a task count above zero.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import com.xd.sdk.utils.UIUtils;

import unnamed.TaskInfo;

final class TaskClickListener
        implements View.OnClickListener {
    final DetailView owner;

    TaskClickListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Every one of the three conditions must hold to block; otherwise the tag is read and the
        // detail opens.
        if (!owner.showImages && owner.appInfo.firstTaskRequired && owner.appInfo.taskCount > 0) {
            UIUtils.showToast("请先完成首个任务再参与截图任务");
            return;
        }
        TaskInfo info = (TaskInfo) view.getTag();
        this.owner.activity.showDetailView(this.owner, info);
    }
}
