/*
 * Loads a RewardPanel's rate list from a reply. Each outcome dismisses the panel activity's
 * progress. A non-null array becomes a TaskListAdapter on the activeList view, whose height is
 * then set from that adapter. A network failure shows a toast.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.ListView;

import cn.eltelio.app.R;
import cn.eltelio.app.TaskListAdapter;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.TaskRate;

/**
 * Fills the reward tab's activity list from the VitalityNew reply, one row per rate.
 */
final class RewardRatesCallback extends HttpCallback<TaskRate[]> {
	final RewardPanel panel;

	RewardRatesCallback(RewardPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public final void onSuccess(TaskRate[] rates) {
		panel.activity.dismissProgress();
		// A null array leaves the list as it was, though the progress is still dismissed.
		if (rates != null) {
			ListView listView = (ListView) panel.findViewById(R.id.activeList);
			TaskListAdapter adapter = new TaskListAdapter(panel.activity);
			adapter.addItems(rates);
			listView.setAdapter(adapter);
			// Runs after setAdapter, once the list holds the new rows.
			RewardPanel.setListViewHeight(listView, adapter);
		}
	}

	@Override
	public final void onError(FetchError error) {
		// The base class handles the error before the progress is dismissed.
		super.onError(error);
		panel.activity.dismissProgress();
	}

	@Override
	public final void onFailure(HttpFailureException e) {
		panel.activity.dismissProgress();
		UIUtils.showToast("网络错误，稍后再尝试");
	}
}
