/*
 * Closes the topmost stacked view of an ExchangeListLayout on click; it serves as the title back
 * button's listener.
 */
package cn.eltelio.zqb.view;

import android.view.View;

/**
 * 移除最后一个视图点击监听器
 */
final class RemoveLastClickListener implements View.OnClickListener {

	final ExchangeListLayout parent;

	RemoveLastClickListener(ExchangeListLayout layout) {
		this.parent = layout;
	}

	@Override
	public final void onClick(View view) {
		this.parent.removeLastView();
	}
}
