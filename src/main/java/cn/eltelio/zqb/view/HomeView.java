/*
 * A five-tab home screen in which a ViewPager of pages and a row of tab labels are kept in step. A
 * tab click calls selectTab, which moves the pager and builds the page. The pager then calls
 * onPageSelected, which runs switchTab to recolour the tabs, slide the indicator and rewire the
 * action-bar title and buttons for that tab. getPage creates each page lazily and keeps it in a
 * field. The back handling, points display and item lookups read those fields and treat null as a
 * page not yet built.
 */
package cn.eltelio.zqb.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import java.util.List;

import kf156.application.MyApplication;

import unnamed.DownloadTask;
import unnamed.YqzqApi;

public class HomeView extends LinearLayout implements OnPageChangeListener, OnClickListener {
	/**
	 * Tab view ids in page order; a tab's index here is also its pager position and the Integer
	 * tag set on its view.
	 */
	final int[] tabIds = new int[] {R.id.tab_home, R.id.tab_exercise, R.id.tab_shop,
			R.id.tab_game, R.id.tab_more};
	View[] pages = new View[5];
	HomeListView homeContent;
	HomeListView pageContent;
	HomeListView extraContent;
	ItemView gameView;
	private ExchangeListLayout shopView;
	private MorePanel moreView;
	private TaskPanelView taskView;
	private ViewPager pager;
	MainActivity activity;

	/**
	 * Stays -1 until assigned; while it is -1, switchTab skips the indicator animation.
	 */
	int indicatorOffset = -1;
	int currentTab;
	/**
	 * scheduleIndicatorUpdate posts a CursorPositionTask only while this is 0.
	 */
	int layoutState = 0;

	private OnClickListener homeClickListener = new HomeRefreshClickListener(this);
	private OnClickListener taskClickListener = new HomeActionClickListener(this);
	private OnClickListener gameClickListener = new HomeOptionClickListener(this);
	OnClickListener shopClickListener = new ModeClickListener(this);

	View indicator;
	int cursorWidth;
	/**
	 * Start of the current refresh interval for checkRefresh; set at construction, so the first
	 * check waits a full interval.
	 */
	private long lastRefreshTime;

	/**
	 * The tab tags are set before any click can arrive, and switchTab(0) runs last because it
	 * needs the inflated action-bar views.
	 */
	public HomeView(MainActivity context) {
		super(context);
		activity = context;
		lastRefreshTime = System.currentTimeMillis();
		LayoutInflater.from(context).inflate(R.layout.home_view, this);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new HomePagerAdapter(this));
		pager.setOnPageChangeListener(this);
		for (int i = 0; i < tabIds.length; i++) {
			View view = findViewById(tabIds[i]);
			view.setOnClickListener(this);
			view.setTag(Integer.valueOf(i));
		}
		L.i("init");
		indicator = findViewById(R.id.tab_view_indicator);
		scheduleIndicatorUpdate();
		// currentTab is still 0 here, so the animation is skipped; only tab 0 is coloured and the
		// home title and refresh button are set.
		switchTab(0);
	}

	private void setTabColor(int id, boolean sel) {
		if (sel) {
			((TextView) findViewById(this.tabIds[id])).setTextColor(getResources().getColor(
					R.color.action_button_text));
		} else {
			((TextView) findViewById(this.tabIds[id])).setTextColor(getResources().getColor(
					R.color.main_button_text));
		}
	}

	// Sets the text of the action bar title.
	static void setActionTitle(HomeView view, String title) {
		((TextView) view.findViewById(R.id.action_title)).setText(title);
	}

	/**
	 * Callers must pass 0-4: setTabColor indexes tabIds with i before the switch, so any other
	 * value throws there.
	 */
	private void switchTab(int i) {
		if (this.currentTab != i && this.indicatorOffset != -1) {
			View preView = findViewById(this.tabIds[this.currentTab]);
			View selectView = findViewById(this.tabIds[i]);
			int[] location = new int[2];
			preView.getLocationOnScreen(location);
			// Positions are made relative to indicatorOffset. For example, with an offset of 20
			// and tabs at screen x 20 and 164, the indicator slides from 0 to 144.
			int x1 = location[0] - this.indicatorOffset;
			selectView.getLocationOnScreen(location);
			int x2 = location[0] - this.indicatorOffset;
			TranslateAnimation amin = new TranslateAnimation(x1, x2, 0.0f, 0.0f);
			// Only the drawn position moves, so fill-after keeps the indicator at its end point
			// once the 300 ms animation finishes.
			amin.setFillAfter(true);
			amin.setDuration(300);
			this.indicator.startAnimation(amin);
			L.i("showAnim");
		}
		// The old tab is uncoloured before the new one is coloured, so when i equals currentTab
		// that tab still ends up selected.
		setTabColor(this.currentTab, false);
		setTabColor(i, true);
		this.currentTab = i;
		TextView texttitle = (TextView) findViewById(R.id.action_title);
		ImageButton ibvisible = (ImageButton) findViewById(R.id.action_option);
		ImageButton imbtn = (ImageButton) findViewById(R.id.action_refresh);
		switch (i) {
			case 0:
				texttitle.setText("首页");
				ibvisible.setVisibility(View.INVISIBLE);
				imbtn.setVisibility(View.VISIBLE);
				imbtn.setImageResource(R.drawable.play_again_button);
				imbtn.setOnClickListener(this.homeClickListener);
				return;
			case 1:
				texttitle.setText("新手任务");
				imbtn.setImageResource(R.drawable.setting_button);
				imbtn.setOnClickListener(this.taskClickListener);
				imbtn.setVisibility(View.VISIBLE);
				ibvisible.setVisibility(View.INVISIBLE);
				return;
			case 2:
				texttitle.setText("商城");
				imbtn.setImageResource(R.drawable.setting_button);
				imbtn.setOnClickListener(this.taskClickListener);
				imbtn.setVisibility(View.VISIBLE);
				ibvisible.setOnClickListener(this.shopClickListener);
				// The option button appears only once the shop view exists and reports content.
				if (this.shopView == null || !this.shopView.hasContent()) {
					ibvisible.setVisibility(View.INVISIBLE);
				} else {
					ibvisible.setVisibility(View.VISIBLE);
				}
				return;
			case 3:
				if (this.gameView != null) {
					texttitle.setText(this.gameView.getTitle());
					imbtn.setImageResource(R.drawable.game_option_button);
					imbtn.setOnClickListener(this.gameClickListener);
					ibvisible.setOnClickListener(this.shopClickListener);
					if (this.gameView.isActionVisible()) {
						ibvisible.setVisibility(View.VISIBLE);
					} else {
						ibvisible.setVisibility(View.INVISIBLE);
					}
				} else {
					texttitle.setText("玩家互动广场");
					ibvisible.setVisibility(View.INVISIBLE);
					imbtn.setVisibility(View.INVISIBLE);
				}
				return;
			case 4:
				texttitle.setText("更多");
				imbtn.setImageResource(R.drawable.setting_button);
				imbtn.setOnClickListener(this.taskClickListener);
				imbtn.setVisibility(View.VISIBLE);
				ibvisible.setOnClickListener(this.shopClickListener);
				if (this.moreView == null || !this.moreView.hasPanel()) {
					ibvisible.setVisibility(View.INVISIBLE);
				} else {
					ibvisible.setVisibility(View.VISIBLE);
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Builds the page for index on first use and keeps it, then refreshes it on every call: tasks
	 * reload, the shop shows its loading state and the home list refreshes. Any index other than
	 * 1-4 yields the home list. selectTab calls this after setCurrentItem, and onPageSelected also
	 * calls it when the page changes, so one selection can run the refresh step twice.
	 */
	final synchronized View getPage(int index) {
		View page;
		switch (index) {
			case 1:
				if (this.taskView == null) {
					taskView = new TaskPanelView(activity);
				}
				this.taskView.loadTasks();
				page = this.taskView;
				break;
			case 2:
				if (this.shopView == null) {
					this.shopView = new ExchangeListLayout(activity);
				}
				this.shopView.showLoading();
				page = this.shopView;
				break;
			case 3:
				if (this.gameView == null) {
					// The game page is a web view on the interactive URL. It is set up, shown and
					// resumed before its listeners and the script bridge are attached.
					this.gameView = new ItemView(activity, "玩家互动广场", YqzqApi.getInteractiveUrl(), true);
					this.gameView.setup();
					this.gameView.show();
					this.gameView.resume();
					this.gameView.setButtonUpdater(new ButtonUpdater(this));
					this.gameView.setPurchaseListener(new PurchaseClickListener(this));
					try {
						// The script interface is added first, so the first page can already call it.
						this.gameView.addJavascriptInterface(new HomeViewWebAppInterface(this), "Android");
						this.gameView.load();
					} catch (Exception e) {
						e.printStackTrace();
						this.gameView.close();
						this.gameView = null;
						UIUtils.showToast("加载失败，请重试！");
					}
				}
				page = this.gameView == null ? new View(activity) : this.gameView;
				break;
			case 4:
				if (this.moreView == null) {
					this.moreView = new MorePanel(activity);
				}
				page = this.moreView;
				break;
			default:
				if (this.homeContent == null) {
					homeContent = new HomeListView(activity, "Home");
				}
				homeContent.refresh();
				page = this.homeContent;
				break;
		}
		return page;
	}

	/**
	 * The task runs on a later turn of the UI message loop, and only while layoutState is 0.
	 */
	private void scheduleIndicatorUpdate() {
		if (this.layoutState == 0) {
			post(new CursorPositionTask(this));
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		switchTab(position);
		getPage(position);
		L.i("onPageSelected " + position);
	}

	/**
	 * Returns whatever the game view's handleBack returns, or false if there is no game view.
	 * Afterwards it hides the option button if the page no longer shows its action. handleShopBack
	 * and handleMoreBack follow the same pattern for their pages.
	 */
	final boolean handleGameBack() {
		boolean res = false;
		if (this.gameView != null) {
			res = this.gameView.handleBack();
			if (!this.gameView.isActionVisible()) {
				((ImageButton) findViewById(R.id.action_option)).setVisibility(View.INVISIBLE);
			}
		}
		return res;
	}

	final boolean handleShopBack() {
		boolean res = false;
		if (this.shopView != null) {
			res = this.shopView.removeLastView();
			if (!this.shopView.hasContent()) {
				((ImageButton) findViewById(R.id.action_option)).setVisibility(View.INVISIBLE);
			}
		}
		return res;
	}

	final boolean handleMoreBack() {
		boolean res = false;
		if (this.moreView != null) {
			res = this.moreView.closeTopPanel();
			if (!this.moreView.hasPanel()) {
				((ImageButton) findViewById(R.id.action_option)).setVisibility(View.INVISIBLE);
			}
		}
		return res;
	}

	/**
	 * Does nothing until the home list exists.
	 */
	public final void showPointsChange(float oldPoints, float newPoints) {
		if (this.homeContent != null) {
			this.homeContent.showPointsChange(oldPoints, newPoints);
		}
	}

	public final void selectTab(int tab) {
		this.pager.setCurrentItem(tab);
		getPage(tab);
	}

	public final void refreshPages(long timeStamp) {
		if (this.homeContent != null) {
			this.homeContent.removeItem(timeStamp);
		}
		if (this.pageContent != null) {
			this.pageContent.removeItem(timeStamp);
		}
		if (this.extraContent != null) {
			this.extraContent.removeItem(timeStamp);
		}
	}

	/**
	 * Always returns null; whatever homeContent.findItem returns is discarded.
	 */
	public final DownloadTask resetFirstItem() {
		if (this.homeContent != null) {
			this.homeContent.findItem(0, true);
		}
		return null;
	}

	public final DownloadTask getItemAt(int index) {
		return this.homeContent != null ? this.homeContent.findItem(index) : null;
	}

	public final List<DownloadTask> getItemList() {
		return this.homeContent != null ? this.homeContent.getTasks() : null;
	}

	/**
	 * Returns false only on tab 0, leaving the press to the caller. Tabs 2-4 first let the page
	 * close its own top layer and fall back to tab 0 if nothing closed. Tab 1 and any other tab go
	 * straight to tab 0.
	 */
	public final boolean onBackPressed() {
		boolean res = false;
		boolean closed = false;
		switch (this.currentTab) {
			case 0:
				break;
			case 2:
				closed = handleShopBack();
				if (!closed) {
					selectTab(0);
				}
				res = true;
				break;
			case 3:
				closed = handleGameBack();
				if (!closed) {
					selectTab(0);
				}
				res = true;
				break;
			case 4:
				closed = handleMoreBack();
				if (!closed) {
					selectTab(0);
				}
				res = true;
				break;
			default:
				selectTab(0);
				res = true;
				break;
		}
		return res;
	}

	public static void warmUp() {
	}

	@Override
	public void onClick(View view) {
		// Only the tab views are registered with this listener, and each carries its index as an
		// Integer tag from the constructor.
		int tag = ((Integer) view.getTag()).intValue();
		selectTab(tag);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Reacts only when this view itself becomes visible: it re-measures the indicator and
		// requests orientation 1, which is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
		if (changedView == this && visibility == View.VISIBLE) {
			scheduleIndicatorUpdate();
			MainActivity.noop();
			this.activity.setRequestedOrientation(1);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			scheduleIndicatorUpdate();
		}
	}

	/**
	 * The interval is userInfo.rank minutes. Rank 5 gives 300000 ms, so calls within five minutes
	 * of the last refresh do nothing, while rank 0 refreshes on every call. A missing userInfo is
	 * replaced with a new UserInfo first.
	 */
	public final void checkRefresh() {
		if (MyApplication.userInfo == null) {
			MyApplication.userInfo = new UserInfo();
		}
		long now = System.currentTimeMillis();
		if (now - this.lastRefreshTime >= MyApplication.userInfo.rank * 60 * 1000) {
			this.lastRefreshTime = now;
			YqzqApi.getOfflineApps(new DownloadStateCallback(this, this.activity));
		}
	}

	/**
	 * Only the list views that exist are released; the task, shop, game and more pages are left
	 * untouched.
	 */
	public final void releaseAll() {
		if (this.homeContent != null) {
			this.homeContent.release();
		}
		if (this.pageContent != null) {
			this.pageContent.release();
		}
		if (this.extraContent != null) {
			this.extraContent.release();
		}
	}
}
