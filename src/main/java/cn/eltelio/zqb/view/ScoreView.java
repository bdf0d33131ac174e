package cn.eltelio.zqb.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import unnamed.YqzqApi;

/**
 * Page with the user's points by source. RewardCallback fills it, or closes it when the load fails.
 */
public final class ScoreView extends LinearLayout implements PageActionListener {
	final MainActivity activity;

	public ScoreView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.score_view, this);
		// RewardCallback dismisses this progress on every outcome.
		activity.showProgress();
		YqzqApi.getUserMoney(new RewardCallback(this, activity));
	}

	final void close() {
		activity.removeGroupView(this);
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
