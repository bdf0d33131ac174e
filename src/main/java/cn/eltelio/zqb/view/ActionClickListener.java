/*
 * Opens the share dialog for the activity of the owning RewardPanel each time the attached view is
 * clicked.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

/**
 * 操作点击监听器
 */
final class ActionClickListener implements View.OnClickListener {

	final RewardPanel parent;

	ActionClickListener(RewardPanel panel) {
		this.parent = panel;
	}

	@Override
	public final void onClick(View view) {
		ShareHelper.showShareDialog(this.parent.activity);
	}
}
