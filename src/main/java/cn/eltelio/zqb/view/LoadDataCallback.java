/*
 * Handles the server's page for HomeListView.loadPage. Every path clears the loading flag so later
 * loads can start. Page 1 builds the header, adapter, footer and listeners from scratch; later
 * pages only append filtered tasks and drop the footer once the last page arrives. After page 1,
 * on a fresh, unpaused, auto-playing start, at most one first-run prompt runs (recommendation,
 * new-user task detail or guide) before BoutiqueRunnable is posted.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.eltelio.app.AppListAdapter;
import cn.eltelio.app.MainActivity;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.FileCache;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.ImageUtil;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;
import cn.eltelio.app.R;

import java.util.ArrayList;
import java.util.Iterator;

import kf156.application.MyApplication;

import unnamed.DownloadTask;
import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.TaskPage;

final class LoadDataCallback extends HttpCallback<TaskPage> {
	final HomeListView homeView;

	LoadDataCallback(HomeListView homeView, Context context) {
		super(context);
		this.homeView = homeView;
	}

	@Override
	public final void onError(FetchError error) {
		// Shows the error text, then resets the dialog, flag and footer before the base handler
		// runs.
		UIUtils.showToast(error.message);
		this.homeView.dismissLoading();
		this.homeView.loading = false;
		this.homeView.setFooterLoading(false);
		super.onError(error);
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
		UIUtils.showToast(exception.getMessage());
		this.homeView.dismissLoading();
		this.homeView.loading = false;
		this.homeView.setFooterLoading(false);
	}

	@Override
	public final void onSuccess(TaskPage page) {
		// A null page only ends the loading, so dataLoaded stays false and refresh() can retry.
		if (page == null) {
			this.homeView.dismissLoading();
			this.homeView.loading = false;
			this.homeView.setFooterLoading(false);
		} else {
			// From now on refresh() returns early, so further pages come only through scrolling.
			this.homeView.dataLoaded = true;
			L.i("加载成功页面=" + page.page + ", 总页面="
					+ page.totalPages);
			this.homeView.currentPage = page.page;
			this.homeView.totalPages = page.totalPages;

			// Cached data is deleted for each id the server reports as removed.
			if (page.removedIds != null) {
				for (long uid : page.removedIds) {
					L.i("要删除的应用缓存ID:" + uid);
					FileCache.deleteData(uid);
				}
			}

			// currentPage now holds the server's page number; 1 or less means a fresh list.
			if (this.homeView.currentPage <= 1) {

				LayoutInflater inflater = LayoutInflater
						.from(this.homeView.activity);
				ImageView lockscreenImage = (ImageView) this.homeView
						.findViewById(R.id.lockscreen_bg);
				Bitmap bitmap = ImageUtil.getBitmap(this.homeView.activity, R.drawable.lockscreen_bg);
				Bitmap bit = ImageUtil.scaleBitmap(bitmap, ScreenScal.getScreenWidth(), 0);
				lockscreenImage.setImageBitmap(bit);
				lockscreenImage
						.setOnClickListener(new LockScreenClickListener(
								this.homeView));

				((LinearLayout) this.homeView.findViewById(R.id.lockscreen_close))
						.setOnClickListener(new CloseClickListener(
								this.homeView));

				((LinearLayout) this.homeView.findViewById(R.id.lockscreen_refresh))
						.setOnClickListener(new RefreshClickListener(
								this.homeView));

				L.w("刷新金额");
				((TextView) this.homeView.findViewById(R.id.points)).setText(""
						+ UserInfo.formatMoney(
								MyApplication.userInfo.getPoints(), false));

				((TextView) this.homeView.findViewById(R.id.lockscreen_points))
						.setText(""
								+ UserInfo.formatMoney(
										MyApplication.userInfo
												.getLockScreenPoints(), false));
				
				// A new adapter replaces any earlier one, so a reloaded first page keeps no old
				// rows.
				this.homeView.adapter = new AppListAdapter(this.homeView.activity, this.homeView.showAll);
				this.homeView.adapter
						.setListener(new AppActionListener(this.homeView));

				ArrayList<DownloadTask> filteredTasks = AppSessionManager
						.filterTasks(page.tasks);
				this.homeView.adapter.addItems(filteredTasks);

				// A footer is added only when more pages exist and none is present; it goes in
				// before setAdapter and is not selectable.
				if ((this.homeView.currentPage < this.homeView.totalPages)
						&& (this.homeView.listView.getFooterViewsCount() == 0)) {
					this.homeView.footerView = inflater.inflate(
							R.layout.listview_footer, null);
					this.homeView.footerView
							.setBackgroundResource(R.drawable.button_normal);
					((ImageView) this.homeView.footerView
							.findViewWithTag("updataimage"))
							.setImageResource(R.drawable.arrow_down_float);

					((ProgressBar) this.homeView.footerView
							.findViewWithTag("loadprogress"))
							.setIndeterminateDrawable(this.homeView
									.getResources().getDrawable(
											R.drawable.progress_circular));
					this.homeView.listView.addFooterView(
							this.homeView.footerView, null, false);
				}

				this.homeView.listView.setAdapter(this.homeView.adapter);
				this.homeView.listView
						.setOnScrollListener(new ListScrollListener(
								this.homeView));
				this.homeView.listView.setOnItemClickListener(this.homeView);
				// From here download progress reaches rows through DownloadStateHandler.
				AppDownloadManager.bindHandler(this.homeView.downloadHandler);
				this.homeView.dismissLoading();
			} else {
				// Later pages append to the adapter that page 1 created.
				this.homeView.setFooterLoading(false);
				ArrayList<DownloadTask> taskList = AppSessionManager
						.filterTasks(page.tasks);
				this.homeView.adapter.addItems(taskList);
				if (this.homeView.currentPage >= this.homeView.totalPages) {
					this.homeView.listView
							.removeFooterView(this.homeView.footerView);
				}
			}
			this.homeView.loading = false;
			if (this.homeView.currentPage == 1) {
				if (!MainActivity.fromSavedState
						&& (!AppSessionManager.paused)
						&& (this.homeView.autoPlay)) {
					// Recommendations need a positive count, the session manager's consent and a
					// Wi-Fi connection.
					if ((MyApplication.userInfo.recommendCount > 0)
							&& (AppSessionManager.canRecommend())
							&& ("WIFI".equals(DeviceUtils.getDeviceInfo().networkType))) {

						ArrayList<DownloadTask> displayItems = new ArrayList<DownloadTask>();
						int i = 0;

						Iterator<DownloadTask> iter = this.homeView.adapter
								.getItems().iterator();
						while (iter.hasNext()) {
							DownloadTask task = (DownloadTask) iter.next();
							// Only type 0 tasks with positive points that are not done qualify.
							if ((task.type != 0) || (task.points <= 0)
									|| (task.done)) {
								continue;
							}
							// Only the head is ordered: each task is compared with the current
							// first item. Example: A (sortOrder 5), then B (3) goes in front
							// giving [B, A], then C (4) is not below B's 3 and is appended, giving
							// [B, A, C].
							if (displayItems.size() > 0) {
								DownloadTask lastTask = (DownloadTask) displayItems
										.get(0);
								if ((lastTask.priority) && (!task.priority)) {
									displayItems.add(task);
								} else if (((task.priority) && (!lastTask.priority))
										|| (task.sortOrder < lastTask.sortOrder)) {
									displayItems.add(0, task);
								} else {
									displayItems.add(task);
								}
							} else {
								displayItems.add(task);
							}
							// Counts added tasks, so at most recommendCount are collected.
							i++;
							if (i >= MyApplication.userInfo.recommendCount) {
								break;
							}

						}

						// An empty list still shows the welcome-only dialog when a welcome message
						// exists.
						this.homeView.showBoutiqueDialog(displayItems);
					} else if (AppSessionManager.isNewUserTask()) {
						L.i("版本更新后首次启动");

						Iterator<DownloadTask> iterator = this.homeView.adapter
								.getItems().iterator();
						while (iterator.hasNext()) {
							DownloadTask task = (DownloadTask) iterator.next();
							if ((task.type != 0) || (task.points <= 0)
									|| (task.done)) {
								continue;
							}

							// Only the first eligible task the activity does not already hold is
							// fetched; BannerDataCallback shows its detail.
							if (!this.homeView.activity
									.containsTaskId(task.id)) {
								this.homeView.loadAppInfo(task.id);
								break;
							}
						}

					} else if (!this.homeView.activity
							.checkTasks(this.homeView.adapter.getItems())
							&& AppSessionManager.shouldShowGuide()) {
						// The guide count is raised before the home view is refreshed.
						AppSessionManager.incrementGuideCount();

						this.homeView.activity.refreshHome();
					}
					L.i("loadTodayBoutiqueData over");
					// Posted to run on the list's message queue, whichever prompt branch ran.
					this.homeView.listView.post(new BoutiqueRunnable(
							this.homeView));
				}
			}
		}
	}
}
