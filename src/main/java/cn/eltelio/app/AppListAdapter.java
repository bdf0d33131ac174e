package cn.eltelio.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.images.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.DownloadTask;

/**
 * Task rows of the home list, the app wall and the search results: icon, title, subtitle and
 * points. An app task's right side shows its download ring and hands a tap to the
 * TaskSelectListener, which downloads, pauses, installs or opens the app; other tasks show an
 * arrow and open through the list's own item click.
 */
public final class AppListAdapter extends BaseAdapter implements View.OnClickListener {
	private final ArrayList<DownloadTask> items = new ArrayList<DownloadTask>();
	private final LayoutInflater inflater;
	private TaskSelectListener listener;
	/**
	 * Rows get a plain white background instead of list_item_bg (TabBackgroundView).
	 */
	boolean plainBackground;

	public AppListAdapter(Context context) {
		this(context, false);
	}

	public AppListAdapter(Context context, boolean plainBackground) {
		inflater = LayoutInflater.from(context);
		this.plainBackground = plainBackground;
	}

	/**
	 * Shows a download event (AppDownloadHandler numbers) on a row's ring, which is null when the
	 * row is not on screen: failed (7) and installed (8) take the ring away, downloaded (2) fills
	 * it, the others show the share loaded so far.
	 */
	public static void updateProgressBar(int event, AppDownloadTaskInfo info, CircularProgressBar bar) {
		if (bar == null) {
			return;
		}
		if (event == 7 || event == 8) {
			bar.setVisibility(View.GONE);
			return;
		}
		bar.setVisibility(View.VISIBLE);
		bar.setProgress(event == 2 ? 100 : info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0);
	}

	public final void setListener(TaskSelectListener listener) {
		this.listener = listener;
	}

	public final void setItems(DownloadTask[] tasks) {
		items.clear();
		items.addAll(Arrays.asList(tasks));
		notifyDataSetChanged();
	}

	public final void addItems(List<DownloadTask> tasks) {
		items.addAll(tasks);
		notifyDataSetChanged();
	}

	public final List<DownloadTask> getItems() {
		return items;
	}

	public final void removeItem(long id) {
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(id);
		removeItems(ids);
	}

	public final void removeItems(ArrayList<Long> ids) {
		for (Iterator<DownloadTask> it = items.iterator(); it.hasNext();) {
			if (ids.contains(it.next().id)) {
				it.remove();
			}
		}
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

	/**
	 * The task id, which also keys the task's cached detail.
	 */
	@Override
	public final long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.applist_item, null);
			convertView.setBackgroundDrawable(new TabBackgroundView(this, inflater.getContext()).createBackground());
			holder = new TaskViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.appIcon);
			holder.titleView = (TextView) convertView.findViewById(R.id.appName);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.appIntroduction);
			holder.valueView = (TextView) convertView.findViewById(R.id.money);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.lock_arrow);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.appButton);
			holder.loadingBar = (CircularProgressBar) convertView.findViewById(R.id.download_progress);
			holder.rowLayout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		DownloadTask task = items.get(position);
		boolean app = task.type == 0 || task.type == 14;
		holder.iconView.setImageBitmap(null);
		ImageManager.getInstance().loadImage(true, task.iconUrl, holder.iconView);
		holder.titleView.setText(task.title);
		holder.subtitleView.setText(task.infoText);
		holder.valueView.setText(task.points > 0 ? "+" + UserInfo.formatMoney(task.points) + "积分" : "");
		holder.arrowView.setVisibility(app ? View.GONE : View.VISIBLE);
		holder.rowLayout.setTag(task);
		holder.rowLayout.setClickable(app);
		// Download handlers find the ring by the task id.
		holder.loadingBar.setTag(task.id);
		AppDownloadTaskInfo info = AppDownloadManager.getTask(task.id);
		updateProgressBar(info == null || info.status > 3 ? 8 : 1, info, holder.loadingBar);
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			listener.onTaskSelected((DownloadTask) v.getTag());
		}
	}
}
