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
		ItemViewHolder viewholder;
		TaskRate item = items.get(position);
		if (convertView == null) {
			viewholder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.home_tap_item, null);
			viewholder.titleView = (TextView) convertView
					.findViewById(R.id.tab_title);
			viewholder.subtitleView = (TextView) convertView
					.findViewById(R.id.tab_substring);
			viewholder.priceView = (TextView) convertView
					.findViewById(R.id.fetch_value);
			viewholder.actionButton = (Button) convertView
					.findViewById(R.id.button_fetch);
			viewholder.actionButton.setOnClickListener(clickListener);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ItemViewHolder) convertView.getTag();
		}
		viewholder.actionButton.setTag(position);

		viewholder.titleView.setText(item.title);
		viewholder.subtitleView.setText(item.rate + "%");
		if (item.currentRate != item.rate && position >= 2) {
			viewholder.priceView.setVisibility(View.GONE);
			viewholder.actionButton.setVisibility(View.VISIBLE);
		} else {
			viewholder.priceView.setText(item.currentRate + "%");
			viewholder.priceView.setVisibility(View.VISIBLE);
			viewholder.actionButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
