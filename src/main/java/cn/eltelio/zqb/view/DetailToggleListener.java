/*
 * Click handler that toggles the ScoreView's score detail section between visible and gone, and
 * swaps the expand_detail background between the add and minus drawables to match.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import cn.eltelio.app.R;

final class DetailToggleListener implements View.OnClickListener {
	final RewardCallback callback;

	DetailToggleListener(RewardCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// The current visibility is read on every click, so the panel's present state decides
		// which way it toggles.
		View detail = this.callback.panel.findViewById(R.id.score_detail);
		if (detail.getVisibility() == View.VISIBLE) {
			detail.setVisibility(View.GONE);
			this.callback.panel.findViewById(R.id.expand_detail).setBackgroundResource(
					R.drawable.add);
		} else {
			detail.setVisibility(View.VISIBLE);
			this.callback.panel.findViewById(R.id.expand_detail).setBackgroundResource(
					R.drawable.minus);
		}
	}
}
