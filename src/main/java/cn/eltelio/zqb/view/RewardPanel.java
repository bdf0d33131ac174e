/*
 * Reward screen that, in initView, inflates reward_view into itself, sets the action bar and
 * starts a vitality request whose result goes to RewardRatesCallback. The code-request button is
 * disabled when AppSessionManager reports an active session. The request runs again, with the
 * progress indicator shown, each time the panel itself becomes visible. setListViewHeight is a
 * static helper that sizes a list view to its adapter.
 */
package cn.eltelio.zqb.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.utils.L;

import unnamed.YqzqApi;

public final class RewardPanel extends LinearLayout {
	MainActivity activity;

	public RewardPanel(MainActivity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * Height is estimated from the first row only, as (row height + divider) × (count + 1). For
	 * example, 40 px rows, a 2 px divider and 3 items give 168 px. An empty adapter sets the
	 * height to 0.
	 */
	public static void setListViewHeight(ListView listView, Adapter adapter) {
		if ((listView != null) && (adapter != null)) {
			int totalHeight = 0;
			if (adapter.getCount() > 0) {
				View listItem = adapter.getView(0, null, listView);
				// measure(0, 0) passes UNSPECIFIED in both directions, so the row reports its
				// natural size.
				listItem.measure(0, 0);
				totalHeight = (listItem.getMeasuredHeight() + listView.getDividerHeight())
						* (adapter.getCount() + 1);
			}
			android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	private void loadReward() {
		this.activity.showProgress();
		YqzqApi.getVitality(new RewardRatesCallback(this, this.activity));
	}

	public final void initView() {
		LayoutInflater.from(this.activity).inflate(R.layout.reward_view, this);
		((TextView) findViewById(R.id.action_title)).setText("奖励");
		((ImageButton) findViewById(R.id.action_option)).setVisibility(View.INVISIBLE);
		((ImageButton) findViewById(R.id.action_refresh)).setOnClickListener(new ActionClickListener(
				this));
		Button codeBtn = (Button) findViewById(R.id.code_request);
		codeBtn.setOnClickListener(new CodeRequestClickListener(this, codeBtn));
		if (AppSessionManager.isActive()) {
			codeBtn.setEnabled(false);
		}
		loadReward();
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only the panel's own visibility counts here, and each time it becomes visible the
		// rewards are requested again.
		if ((changedView == this) && (visibility == View.VISIBLE)) {
			loadReward();
		}
		L.i("onVisibilityChanged " + changedView + " " + visibility);
	}
}
