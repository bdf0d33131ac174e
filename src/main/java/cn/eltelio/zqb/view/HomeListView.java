/*
 * Shows the home task list. refresh() opens a loading dialog and loadPage() requests a page,
 * LoadDataCallback fills the adapter and wires listeners, and ListScrollListener with HomeHandler
 * fetches later pages. The loading and dataLoaded flags keep loads from overlapping and stop
 * refresh() after the first success. Row taps go to the activity, a rise in points animates
 * through showPointsChange, and showBoutiqueDialog offers recommended tasks.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltelio.app.AppListAdapter;
import cn.eltelio.app.ImageGalleryAdapter;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.utils.L;
import cn.eltelio.app.R;

import java.util.ArrayList;
import java.util.List;

import kf156.application.MyApplication;
import kf156.view.MessageDialog;
import kf156.view.Progressbar;

import unnamed.DownloadTask;
import unnamed.HttpCallback;
import unnamed.YqzqApi;

/**
 * 首页任务列表视图
 */
public final class HomeListView extends LinearLayout implements AdapterView.OnItemClickListener, PageActionListener {
	/**
	 * Owner activity; dialogs, app launches and task id lookups all go through it.
	 */
	MainActivity activity;
	/**
	 * Set true in the constructor; when false, refresh() always shows the dialog and the first-run
	 * prompts in LoadDataCallback are skipped.
	 */
	boolean autoPlay;
	/**
	 * True from loadPage until LoadDataCallback answers; refresh() and HomeHandler start no load
	 * while it is set.
	 */
	boolean loading = false;
	/**
	 * Set by the first non-null page; after that refresh() does nothing.
	 */
	boolean dataLoaded = false;
	/**
	 * Both come from the last page returned; ListScrollListener compares them to choose between
	 * loading more and removing the footer.
	 */
	int currentPage = 1;
	int totalPages = 1;

	/**
	 * Message 0 cycles the gallery, message 1 loads the next page.
	 */
	Handler handler = new HomeHandler(this);
	/**
	 * Bound to the download manager when page 1 loads.
	 */
	AppDownloadHandler downloadHandler = new DownloadStateHandler(this);

	private long lastLoadTime;
	
	private String categoryId;

	private LinearLayout rootLayout;
	MyGallery gallery;
	ListView listView;
	View footerView;
	AppListAdapter adapter;
	/**
	 * Created on the first refresh() that shows it and reused afterwards.
	 */
	private AlertDialog loadingDialog;
	ImageGalleryAdapter pagerAdapter;
	/**
	 * Set by showBoutiqueDialog or BoutiqueRunnable so BoutiqueRunnable does not call reload() a
	 * second time.
	 */
	boolean noticeShown;
	
	/**
	 * Passed to each new AppListAdapter; the constructor sets it true.
	 */
	boolean showAll;

	/**
	 * Returns the first adapter task of the given type, or null if there is none or no adapter
	 * yet.
	 */
	public final DownloadTask findItem(int appType) {
		return findItem(appType, false);
	}

	/**
	 * With pending, the task also needs positive points and must not be done; type 0 tasks whose
	 * id the activity already holds are skipped.
	 */
	public final DownloadTask findItem(int appType, boolean pending) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				DownloadTask task = (DownloadTask) adapter.getItem(i);
				if (task.type == appType) {
					if (!pending || (task.points > 0 && !task.done)) {
						if (appType == 0 && activity.containsTaskId(task.id)) {
							continue;
						}
						return task;
					}
				}
			}
		}
		return null;
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Animates only increases; an equal or lower value does nothing. Example: 10 to 15 sets the
	 * points view to 15 and the popup view to 10, then runs one animation on each.
	 */
	public final void showPointsChange(float orginPoint, float newPoint) {
		if (orginPoint >= newPoint) {
			return;
		}
		final TextView orginTextView = (TextView) findViewById(R.id.points);
		final TextView newTextView = (TextView) findViewById(R.id.popup_points);
		orginTextView.setText("" + UserInfo.formatMoney(newPoint, false));
		newTextView.setText("" + UserInfo.formatMoney(orginPoint, false));

		Animation topToBottom = AnimationUtils.loadAnimation(activity, R.anim.popup_top_to_bottom);
		Animation bottomToTop = AnimationUtils.loadAnimation(activity, R.anim.popup_bottom_to_top);
		// One listener serves both animations and tells them apart by identity.
		Animation.AnimationListener listener = new PointsAnimationListener(this, topToBottom, orginTextView, bottomToTop,	newTextView);
		topToBottom.setAnimationListener(listener);
		bottomToTop.setAnimationListener(listener);
		orginTextView.startAnimation(topToBottom);
		newTextView.startAnimation(bottomToTop);
		L.w("startAnimation");
	}

	/**
	 * The detail arrives in BannerDataCallback, which shows the new-user task view.
	 */
	public final void loadAppInfo(long taskId) {
		YqzqApi.getTaskDetail(taskId, new BannerDataCallback(this, activity));
	}

	public final void removeItems(ArrayList<Long> taskList) {
		if (adapter != null) {
			adapter.removeItems(taskList);
		}
	}

	@Override
	public final void onHide() {
	}

	public final void removeItem(long taskId) {
		if (adapter != null) {
			adapter.removeItem(taskId);
		}
	}

	/**
	 * Loads currentPage unless a load is running or data already arrived. The dialog is shown
	 * unless autoPlay is on while the session is paused.
	 */
	public final void refresh() {
		if (dataLoaded || loading) {
			return;
		}
		if (!autoPlay || !AppSessionManager.paused) {
			if (loadingDialog == null) {
				Progressbar curView = new Progressbar(activity);
				curView.showLoading();
				loadingDialog = new AlertDialog.Builder(activity).setView(curView).create();
				loadingDialog.setCancelable(false);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
				L.i("显示加载对话框");
			}
		}
		loadPage(currentPage);
	}

	/**
	 * Animates from the user's last points to the current points; nothing moves unless points
	 * rose.
	 */
	public final void reload() {
		showPointsChange(MyApplication.userInfo.getLastPoints(), MyApplication.userInfo.getPoints());
	}

	/**
	 * The flag is set before the request so overlapping triggers are ignored until
	 * LoadDataCallback clears it.
	 */
	void loadPage(int pageNo) {
		loading = true;
		HttpCallback callback = new LoadDataCallback(this, activity);
		if (AppSessionManager.paused) {
			setFooterLoading(true);
		}
		YqzqApi.loadPage(categoryId, pageNo, callback);
	}

	/**
	 * Swaps the footer between its spinner and its arrow with text; does nothing before page 1
	 * creates the footer.
	 */
	void setFooterLoading(boolean showLoading) {
		if (footerView != null) {
			if (showLoading) {
				footerView.findViewWithTag("loadprogress").setVisibility(View.VISIBLE);
				footerView.findViewWithTag("updataimage").setVisibility(View.GONE);
				((TextView) footerView.findViewWithTag("moretext")).setText("加载中...");
			} else {
				footerView.findViewWithTag("loadprogress").setVisibility(View.GONE);
				footerView.findViewWithTag("updataimage").setVisibility(View.VISIBLE);
				((TextView) footerView.findViewWithTag("moretext")).setText("下拉加载");
			}
		}
	}

	/**
	 * Inflates the list layout into this view and adds the header before any adapter is set, since
	 * list views want headers in place first; the search button goes to ToolbarClickListener.
	 */
	public HomeListView(MainActivity ctx, String categoryId) {
		super(ctx);
		this.activity = ctx;
		this.autoPlay = true;
		this.categoryId = categoryId;
		showAll = true;
		LayoutInflater inflater = LayoutInflater.from(ctx);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.viewlist, this);
		listView = (ListView) rootLayout.findViewWithTag("listView");
		
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.list_header, null);
		listView.addHeaderView(headerView);
		
		lastLoadTime = System.currentTimeMillis();
		
		TextView header = (TextView) rootLayout.findViewById(R.id.header_logo);
		if (TextUtils.isEmpty(null)) {
			header.setText("首页");
			rootLayout.findViewById(R.id.group_icon).setVisibility(View.GONE);
		} else {
			header.setText(null);
			rootLayout.findViewById(R.id.group_icon).setOnClickListener(new HeaderClickListener(this));
		}
		
		ImageButton imageButton = (ImageButton) rootLayout.findViewById(R.id.search);
        imageButton.setImageResource(R.drawable.tool_search);
		imageButton.setOnClickListener(new ToolbarClickListener(this));
	}

	@Override
	public final void onItemClick(AdapterView<?> view, View v, int position,
			long item) {
		// Positions count header rows, so they are shifted and clamped into the adapter range.
		// Example: with one header, position 3 maps to item 2 and the header itself maps to item
		// 0.
		int pos = position;
		pos -= ((ListView) view).getHeaderViewsCount();
		if (pos < 0) {
			pos = 0;
		} else if (pos >= adapter.getCount()) {
			pos = adapter.getCount() - 1;
		}
		
		DownloadTask task = (DownloadTask) adapter.getItem(pos);
		
		activity.handleTaskAction(task);
	}

	public static void release() {
	}

	/**
	 * Skipped when the activity is finishing; an exception from dismiss is ignored.
	 */
	public final void dismissLoading() {
		if (activity != null && !activity.isFinishing()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Null until page 1 has created the adapter.
	 */
	public final List<DownloadTask> getTasks() {
		return adapter != null ? adapter.getItems() : null;
	}

	/**
	 * Runs only when a welcome message exists and sets noticeShown first, so the BoutiqueRunnable
	 * posted afterwards skips its own reload().
	 */
	void showBoutiqueDialog(ArrayList<DownloadTask> displayItems) {
		if (!TextUtils.isEmpty(MyApplication.userInfo.welcomeMessage)) {
			noticeShown = true;
			// With no tasks only the welcome text is shown, and closing it animates points.
			if (displayItems == null || displayItems.size() <= 0) {
				String text = "<font color=red>　　" + MyApplication.userInfo.welcomeMessage + "</font>";
		
				MessageDialog.showAlertWithTitle("欢迎加入来划屏！", activity, Html.fromHtml(text), "知道了", new DialogRefreshListener(this));
			} else {
				String titles = "";
				int points = 0;
				// Titles are joined with 、 and points summed; tasks A worth 20 and B worth 30 give
				// "A、B" and 50.
				for (int i = 0; i < displayItems.size(); i++) {
					DownloadTask task = displayItems.get(i);
					titles += (i == 0 ? task.title : "、" + task.title);
					points += task.points;
				}
				String text = "　　安装“" + titles + "”体验完成后即可轻松得到<font color=red>" + UserInfo.formatMoney(points) + "积分</font>奖励!";
				if (!TextUtils.isEmpty(MyApplication.userInfo.welcomeMessage)) {
					text += "<br/><font color=red>　　" + MyApplication.userInfo.welcomeMessage + "</font>";
				}
				// The listener keeps the same list so it can queue those tasks for download.
				RewardClickListener listener = new RewardClickListener(this, displayItems);
				MessageDialog.showConfirmWithTitle("欢迎加入来划屏！", activity, (TextUtils.isEmpty(text) ? "" : Html.fromHtml(text)), "不要奖励了", "体验拿积分", listener);
			}
		}
	}
}
