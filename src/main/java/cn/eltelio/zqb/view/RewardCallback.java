/*
 * Handles the result of a points request for a ScoreView, and every outcome first dismisses the
 * activity's progress indicator. A null result, an HTTP failure or a fetch error closes the panel;
 * the first two also show a toast here. A real result writes eight totals into fixed text views.
 * When bonus items exist, it also shows the expand control, wires it to DetailToggleListener and
 * adds one inflated row per item to the detail list.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.PointsInfo;
import unnamed.PointsItem;

/**
 * Fills the ScoreView's score lines and detail rows from a PointsInfo.
 */
final class RewardCallback extends HttpCallback<PointsInfo> {
	final ScoreView panel;

	RewardCallback(ScoreView panel, Context context) {
		super(context);
		this.panel = panel;
	}

	/**
	 * The text is "+", then UserInfo.formatMoney(score), then the 积分 label.
	 */
	private void setScoreText(int id, float score) {
		final String label = "积分";
		((TextView) this.panel.findViewById(id)).setText("+" + UserInfo.formatMoney(score)
				+ label);
	}

	@Override
	public final void onSuccess(PointsInfo reward) {
		this.panel.activity.dismissProgress();
		if (reward == null) {
			this.panel.close();
			UIUtils.showToast("加载数据出错，请稍候重试！");
		} else {
			setScoreText(R.id.score_1, reward.signin);
			setScoreText(R.id.score_2, reward.completeProfile);
			setScoreText(R.id.score_3, reward.share);
			setScoreText(R.id.score_4, reward.invitedTotal);
			setScoreText(R.id.score_5, reward.shop);
			setScoreText(R.id.score_6, reward.ads);
			setScoreText(R.id.score_7_amount, reward.total);
			setScoreText(R.id.score_8, reward.updated);
			// Detail rows are built only when there are bonus items; otherwise the expand control
			// and detail list keep their layout state.
			if ((reward.bonusItems != null) && (reward.bonusItems.length > 0)) {
				PointsItem[] items = reward.bonusItems;
				((TextView) this.panel.findViewById(R.id.score_7_amount))
						.setGravity(Gravity.LEFT);
				this.panel.findViewById(R.id.expand_detail).setVisibility(View.VISIBLE);
				// The click goes on expand_icon, while DetailToggleListener swaps the background
				// of expand_detail and toggles score_detail.
				this.panel.findViewById(R.id.expand_icon).setOnClickListener(
						new DetailToggleListener(this));
				LinearLayout detailLayout = (LinearLayout) this.panel
						.findViewById(R.id.score_detail_list);
				// Every row shares this one LayoutParams with a 5 dp bottom margin. Rows are
				// appended to whatever the list already holds.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
				int margin = ScreenScal.dip2px(5.0f);
				params.bottomMargin = margin;
				for (PointsItem item : items) {
					LinearLayout layout = (LinearLayout) this.panel.activity.getLayoutInflater()
							.inflate(R.layout.reward_item, null);
					((TextView) layout.findViewById(R.id.score_item_desc))
							.setText("" + item.title);
					((TextView) layout.findViewById(R.id.score_item_value))
							.setText("+" + UserInfo.formatMoney(item.points));
					detailLayout.addView(layout, params);
				}
			}
		}
	}

	@Override
	public final void onFailure(HttpFailureException err) {
		this.panel.activity.dismissProgress();
		// The toast shows the HTTP status code and the exception message.
		UIUtils.showToast("网络错误 code=" + err.getStatusCode() + ":" + err.getMessage());
		this.panel.close();
	}

	@Override
	public final void onError(FetchError err) {
		// The base class handles the error first; then progress is dismissed and the panel closed,
		// without a toast here.
		super.onError(err);
		this.panel.activity.dismissProgress();
		this.panel.close();
	}
}
