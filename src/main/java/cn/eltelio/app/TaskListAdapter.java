/*
 * Shows TaskRate rows on the main screen. Each row gets a title, the rate as a percentage, and
 * either the current rate or an action button. One HomeTabClickListener serves every button and
 * finds its row through the button's tag.
 */
package cn.eltelio.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TaskRate;

public final class TaskListAdapter extends BaseAdapter {
	private ArrayList<TaskRate> items = new ArrayList<TaskRate>();
	MainActivity activity;
	private View.OnClickListener clickListener = new HomeTabClickListener(this);
	private LayoutInflater inflater;

	public TaskListAdapter(MainActivity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	public final void addItems(TaskRate[] tasks) {
		// The array must not be null, because Arrays.asList would throw; new items go after the
		// old ones.
		items.addAll(Arrays.asList(tasks));
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		TaskRate item = items.get(position);
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.home_tap_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tab_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.tab_substring);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.fetch_value);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.button_fetch);
			holder.actionButton.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The tag is reset on each bind because recycled rows move to new positions.
		holder.actionButton.setTag(position);

		holder.titleView.setText(item.title);
		holder.subtitleView.setText(item.rate + "%");
		// The button replaces the current rate only when the two rates differ and the row is third
		// or later. For example, rate 5 with currentRate 3 shows the button at position 2 but the
		// text 3% at position 1.
		if (item.currentRate != item.rate && position >= 2) {
			holder.priceView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
		} else {
			holder.priceView.setText(item.currentRate + "%");
			holder.priceView.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
