/*
 * Backs a list view with reward entries that are added in batches. Each row's text is rebuilt from
 * the entry at its position, with the points prefixed by a plus sign, formatted by
 * UserInfo.formatMoney and followed by 积分.
 */
package cn.eltelio.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.UserInfo;
import cn.eltelio.zqb.view.SignInView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PointsItem;

/**
 * Rows of the check-in reward ladder on the sign-in page: each reward's title and points.
 */
public final class RewardListAdapter extends BaseAdapter {
	private final ArrayList<PointsItem> rewards = new ArrayList<PointsItem>();
	private final LayoutInflater inflater;
	final SignInView signInView;

	public RewardListAdapter(MainActivity activity, SignInView signInView) {
		inflater = LayoutInflater.from(activity);
		this.signInView = signInView;
	}

	/**
	 * A null array is ignored. Entries are appended after the existing ones, so passing the same
	 * array twice shows its rewards twice. The list is refreshed only when something was added.
	 */
	public final void addRewards(PointsItem[] items) {
		if (items != null) {
			rewards.addAll(Arrays.asList(items));
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return rewards.size();
	}

	@Override
	public final Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Both text fields are set on every call, so a reused
		// row never keeps the old reward's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reward_item, null);
		}
		PointsItem reward = rewards.get(position);
		((TextView) convertView.findViewById(R.id.score_item_desc)).setText(reward.title);
		((TextView) convertView.findViewById(R.id.score_item_value)).setText("+" + UserInfo.formatMoney(reward.points) + "积分");
		return convertView;
	}
}
