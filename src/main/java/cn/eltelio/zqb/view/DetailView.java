/*
 * Shows one task page inside MainActivity. It either lists an app wall, fills a simple action
 * card, or renders a full app detail with download and install buttons. showPage takes a
 * DownloadTask and branches on its type: type 6 inflates a list fed by YqzqApi, and types other
 * than 0, 6 and 15 inflate a card built from the task's own fields. Types 0 and 15 get an AppInfo
 * from FileCache, or through getTaskDetail with a progress dialog, and pass it to renderAppInfo.
 * The fields pageInfo, appInfo and showImages stay set afterwards, and onShow,
 * onDownloadStateChanged, onPackageChanged and myClick read them to keep buttons and progress bars
 * in step with download and package events.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltelio.app.AppListAdapter;
import cn.eltelio.app.CircularProgressBar;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.FileCache;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import java.text.DecimalFormat;

import kf156.application.MyApplication;
import kf156.view.MessageDialog;
import kf156.view.MyProgress;
import kf156.view.Progressbar;

import unnamed.Analytics;
import unnamed.AppInfo;
import unnamed.InstalledApp;
import unnamed.AppUtils;
import unnamed.DownloadTask;
import unnamed.FetchError;
import unnamed.ShareHelper;
import unnamed.TaskInfo;
import unnamed.YqzqApi;

/**
 * The page is a LinearLayout that inflates its layouts into itself, so each render replaces the
 * previous content, and the host activity drives it through the PageActionListener callbacks
 * onShow and onHide.
 */
public final class DetailView extends LinearLayout implements PageActionListener {
    /**
     * Host activity; every network, dialog and navigation call goes through it, and showPage and
     * myClick return early when it is null.
     */
    MainActivity activity;
    /**
     * Set by renderAppInfo and read later by onShow, onDownloadStateChanged, isForTask and
     * showInviteDialog, so it stays null on app-wall and card pages.
     */
    AppInfo appInfo;
    /**
     * Built once by showProgressDialog and reused for every later request on this page;
     * dismissProgressDialog expects it to exist already.
     */
    AlertDialog progressDialog;
    private ImageButton backButton;
    private TextView descView;
    /**
     * Saved in the instance state as "isGoAppWall".
     */
    private boolean goingToAppWall = false;
    /**
     * Assigned by showPage, even when null; its type decides which layout is shown and which event
     * handlers react.
     */
    DownloadTask pageInfo;
    private LayoutInflater inflater;
    /**
     * Shared by the back button and the right toolbar button, so a single listener receives clicks
     * from both.
     */
    View.OnClickListener backClickListener = new ForwardClickListener(this);
    /**
     * Set to true here only by showPage for type 15; it makes renderAppInfo show the
     * picture-and-link variant and makes showPage skip the FileCache lookup.
     */
    boolean showImages;
    private View.OnClickListener taskClickListener = new TaskClickListener(this);
    /**
     * busy is cleared through clearBusy, which listener classes can call because they receive this
     * view.
     */
    boolean busy, pending;

    /**
     * Only stores the activity and an inflater; no layout exists until showPage or renderAppInfo
     * inflates one, so findViewById returns null before that.
     */
    public DetailView(MainActivity ctx) {
        super(ctx);
        activity = ctx;
        inflater = LayoutInflater.from(activity);
        MainActivity.noop();
    }
    
    /**
     * Inflates into this view in place of what it showed, so a page switched by showPage or drawn
     * again by renderAppInfo shows one copy. A null inflater makes this a no-op.
     */
    private void inflateLayout(int id) {
		if (inflater != null) {
			removeAllViews();
			inflater.inflate(id, this, true);
		}
	}

    /**
     * Drops screenshots that are not cached yet: on mobile data only the first one is kept,
     * on other non-wifi connections none.
     */
    static AppInfo limitScreenshots(AppInfo item) {
        if (item != null && item.screenshots != null && item.screenshots.length != 0) {
            // Lower-casing lets the comparisons below match however the connection type string is
            // cased.
            String type = DeviceUtils.getConnectType().toLowerCase();
            // On wifi every screenshot is kept, whether loaded or not.
            if (!"wifi".equals(type)) {
                // This branch covers connections that fail both mobile checks; one screenshot not
                // yet in the image cache drops the whole array.
                if (!"mobile".equals(type) && !"3g".startsWith(type)) {
                    for (String url : item.screenshots) {
                        if (!ImageManager.getInstance().isLoaded(url)) {
                            // A null array makes renderAppInfo skip adding image views, so the
                            // strip stays empty.
                            item.screenshots = null;
                            return item;
                        }
                    }
                    return item;
                }
                // Mobile case: if any screenshot is missing from the cache, only the first is
                // kept. For example, with a, b and c where only b is missing, the array becomes
                // just a. When all three are loaded, it is returned unchanged.
                for (String url : item.screenshots) {
                    if (!ImageManager.getInstance().isLoaded(url)) {
                        // The item is changed in place, so the same reference returned to the
                        // caller already carries the shortened array.
                        item.screenshots = new String[]{item.screenshots[0]};
                        return item;
                    }
                }
                return item;
            }
        }
        return item;
    }

    /**
     * Chooses one of three actions. If the package is installed, the task starts through the
     * activity. If the download manager reports state 3, the downloaded package is installed.
     * Otherwise a new download is queued.
     */
    static void startTaskAction(DetailView view, AppInfo item) {
        if (AppUtils.isInstalled(view.activity, item.packageName)) {
            // A positive source from the page overrides the item's own value before the task
            // starts; zero or negative keeps the item's value.
            if (view.pageInfo != null && view.pageInfo.source > 0) {
                item.source = view.pageInfo.source;
            }
            view.activity.startNewUserTask(item);
        } else if (AppDownloadManager.getAppState(item.id) == 3) {
            AppDownloadManager.install(item.id);
        } else {
            Button btnUp = (Button) view.findViewById(R.id.btnUp);
            Button btnUpWith3g = (Button) view.findViewById(R.id.btnUpWith3g);
            // The button still shows the installed label while the package is absent, so both
            // buttons are reset to the download label and nothing is queued on this click.
            if (btnUp.getText().equals(view.getResources().getString(R.string.installed_btn_text))) {
                UIUtils.showToast("应用未安装,请重新下载");
                btnUp.setText(R.string.download_btn_text);
                btnUpWith3g.setText(R.string.download_btn_text);
            } else if (DeviceUtils.isNetworkAvailable()) {
                // The daily session refresh and the analytics event happen only when a download is
                // actually queued.
                AppSessionManager.refreshDaily();
                Analytics.logEvent(view.activity, "o_download");
                AppDownloadManager.addTask(item);
            } else {
                UIUtils.showToast("无网络连接，请检查网络后再试");
            }
        }
    }

    /**
     * Draws the detail layout from an AppInfo. A null item shows a toast and removes this page
     * from the activity.
     */
    final void renderAppInfo(final AppInfo appInfoItem) {
        if (appInfoItem == null) {
            L.e("appInfoItem is null");
            UIUtils.showToast("获取详情失败");
        	activity.removeGroupView(this);
        } else {
            // Stored before inflating because showTaskList, called further down, reads appInfo.
            this.appInfo = appInfoItem;
            inflateLayout(R.layout.xian_detail);
            backButton = (ImageButton) findViewById(R.id.tool_left);
            backButton.setOnClickListener(backClickListener);
            ImageButton rightBtn = (ImageButton) findViewById(R.id.tool_right);
            rightBtn.setImageResource(R.drawable.score_tool);
            // Must run after inflating, since updateBalance looks up the balance view inside the
            // new layout.
            updateBalance();
            rightBtn.setOnClickListener(backClickListener);
            ((TextView) findViewById(R.id.tool_title)).setText(appInfoItem.name);
            ((TextView) findViewById(R.id.detail_app_name)).setText(appInfoItem.name);

            ImageView img = (ImageView) findViewById(R.id.app_icon);
            if (TextUtils.isEmpty(appInfoItem.iconUrl)) {
                img.setImageResource(R.drawable.default_app_icon);
            } else {
                ImageManager.getInstance().loadImage(appInfoItem.iconUrl, img);
            }

            LinearLayout imgLayout = ((LinearLayout) findViewById(R.id.img_layout));
            // The strip is sized to one ImageItemView item, so the screenshots added below share
            // that fixed height.
            int w = ImageItemView.getItemWidth();
            int h = ImageItemView.getItemHeight();
            imgLayout.setLayoutParams(new FrameLayout.LayoutParams(w, h));

            final Button moreButton = (Button) findViewById(R.id.btn_more);
            final TextView openedViewText = (TextView) findViewById(R.id.opened_status_text);
            moreButton.setOnClickListener(new OpenHelpClickListener(this));
            showTaskList();
            // The invite section is filled only when newInstall is false; for new installs it is
            // hidden.
            if (!MyApplication.userInfo.newInstall) {
            	((TextView) findViewById(R.id.invite_friend_text)).setText(Html
            			.fromHtml("<font color=\"Oranage\">奖励" + UserInfo.formatMoney(50.0F) + "</font>"));
            	String display = "邀请好友安装你独有的安装包,每个受邀请用户<font color=\"Red\">完成首个挣钱任务后</font>,你就能挣得" + UserInfo.formatMoney(50.0F) + "积分.<br/>"
            			+ "活动中:受邀人做应用任务,你可以得到额外20%分成做为奖励.";
            	openedViewText.setText(Html.fromHtml(display));
            } else {
            	findViewById(R.id.invite_friend_layout).setVisibility(android.view.View.GONE);
            }

            // The notice is parsed as HTML, and LinkMovementMethod makes its links respond to
            // taps.
            if (!TextUtils.isEmpty(appInfoItem.notice)) {
            	findViewById(R.id.new_notification_layout).setVisibility(View.VISIBLE);
            	TextView view = (TextView) findViewById(R.id.new_notification_text);
            	view.setText(Html.fromHtml(appInfoItem.notice));
            	view.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // One ImageItemView per screenshot URL; limitScreenshots may already have shortened or
            // nulled this array.
            if (appInfoItem.screenshots != null) {
                for (String url : appInfoItem.screenshots) {
                    ImageItemView iv = new ImageItemView(activity);
                    imgLayout.addView(iv);
                    ImageManager.getInstance().loadImage(url, iv);
                }
            }
            // show different part of UI depending on page mode
            if (showImages) {
            	((TextView) findViewById(R.id.score_tip)).setText("说明图片");
            	// Picture mode hides the size, points and description sections, and shows the
            	// button area again only when a link URL exists.
            	findViewById(R.id.item_description_layout).setVisibility(View.GONE);
				findViewById(R.id.app_info_layout).setVisibility(View.GONE);
            	findViewById(R.id.round_text_layout).setVisibility(View.GONE);
            	findViewById(R.id.detail_info_layout).setVisibility(View.GONE);
            	findViewById(R.id.claim_reward_layout).setVisibility(View.GONE);
            	// if URL is present, switch label and button
            	if (!TextUtils.isEmpty(appInfoItem.linkUrl)) {
            		findViewById(R.id.app_info_layout).setVisibility(View.VISIBLE);
            		final Button btn = ((Button)findViewById(R.id.btnUp));
            		btn.setText("打开链接");
            		findViewById(R.id.claim_reward_layout).setVisibility(View.VISIBLE);
            		final Button btn2 = (Button) findViewById(R.id.btnUpWith3g);
            		btn2.setText("打开链接");
            		// One listener serves both buttons, so either opens the same link for this
            		// item.
            		final UrlClickListener listener = new UrlClickListener(this, appInfoItem);
					btn.setOnClickListener(listener);
            		btn2.setOnClickListener(listener);
            		final Button btn3 = (Button) findViewById(R.id.BtnPlayGame);
            		// In picture mode BtnPlayGame gets a ReloadClickListener; in the normal branch
            		// it gets a RetryClickListener instead.
            		btn3.setOnClickListener(new ReloadClickListener(this));
            	}
            } else {
            	TextView sizeText = (TextView) findViewById(R.id.app_size);
            	int appSize = appInfoItem.sizeKb;
            	String text = "";
            	// The size is shown in megabytes only above 1024 KB: 1536 becomes "1.5M", 2048
            	// becomes "2M" because the pattern drops a zero decimal, and exactly 1024 stays
            	// "1024K".
            	if (appSize > 1024) {  // bigger than 1M
            		DecimalFormat df = new DecimalFormat("0.#");
            		text = df.format((float) appSize / 1024.0f) + "M";
            	} else {
            		text = appSize + "K";
            	}
            	sizeText.setText(text);
            	((TextView) findViewById(R.id.detail_points)).setText(""+appInfoItem.points);
            	TextView lastTime = ((TextView) findViewById(R.id.app_time));
            	if (!TextUtils.isEmpty(appInfoItem.updateTime)) {
            		lastTime.setText("" + appInfoItem.updateTime);
            	} else {lastTime.setText("暂无");}
            	
            	((TextView) findViewById(R.id.app_version_text)).setText(appInfoItem.version);
            	((Button) findViewById(R.id.BtnPlayGame)).setOnClickListener(new RetryClickListener(this));
            	
            	// show the invite layout only when the app has a reward
            	if (appInfoItem.reward > 0) {
                	findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                	TextView inviteText = (TextView) findViewById(R.id.invite_btn);
                	inviteText.setText(""+UserInfo.formatMoney(appInfoItem.reward, false));
                } else {
                	findViewById(R.id.invite_layout).setVisibility(View.GONE);
                }
            	
            	// find both of the buttons now
            	final Button btnUp = (Button) findViewById(R.id.btnUp);
            	final Button btnUpWith3g = (Button) findViewById(R.id.btnUpWith3g);

            	((TextView) findViewById(R.id.app_description)).setText(appInfoItem.description);
            	// Button labels follow a fixed priority: installed, then download state 3, where a
            	// positive reward picks the earning label, then state 0, and otherwise the
            	// download label.
            	if (AppUtils.isInstalled(activity, appInfoItem.packageName)) {
                	btnUp.setText(R.string.installed_btn_text);
                	btnUpWith3g.setText(R.string.installed_btn_text);
                } else if (AppDownloadManager.getAppState(appInfoItem.id) == 3) {
					if (appInfo.reward > 0) {
	                	btnUp.setText(R.string.install_earn_btn_text);
	                	btnUpWith3g.setText(R.string.install_earn_btn_text);
	                } else {
	                	btnUp.setText(R.string.install_btn_text);
	                	btnUpWith3g.setText(R.string.install_btn_text);
	                }
                } else if (AppDownloadManager.getAppState(appInfoItem.id) == 0) {
                	btnUp.setText(R.string.pending_btn_text);
                	btnUpWith3g.setText(R.string.pending_btn_text);
                } else {
                	btnUp.setText(R.string.download_btn_text);
                	btnUpWith3g.setText(R.string.download_btn_text);
                	// An existing download task whose status is not 4 gets its progress bars shown
                	// and filled from its byte counts, and is started again.
                	AppDownloadTaskInfo task = AppDownloadManager.getTask(appInfo.id);
                	if (task != null && task.status != 4) {
                		L.i(task.appName+" "+task.status);
                		final MyProgress progress = (MyProgress) findViewById(R.id.pb);
                		final MyProgress progress3g = (MyProgress)findViewById(R.id.pb_with_3g);
                		final RelativeLayout progress3gLayout = (RelativeLayout) findViewById(R.id.pb_with_3g_layout);
                		// Switching to progress view hides the second button and its layout and
                		// shows both bars, but only when the first bar is still hidden, so a
                		// repeat render does not toggle them twice.
                		if (progress.getVisibility() == View.GONE) {
                			btnUpWith3g.setVisibility(View.GONE);
                			progress3gLayout.setVisibility(View.GONE);
                			progress.setVisibility(View.VISIBLE);
                			progress3g.setVisibility(View.VISIBLE);
                		}
                		progress.setMax((int) task.totalBytes);
                		progress.setProgress((int) task.currentBytes);
                		progress3g.setMax((int) task.totalBytes);
                		progress3g.setProgress((int) task.currentBytes);
                		AppDownloadManager.startTask(task.id);
                	}
                }

                // Both buttons share one listener, so either one triggers the same download or
                // install action.
                TaskActionClickListener clickListener = new TaskActionClickListener(this, appInfoItem);
                
            	btnUp.setOnClickListener(clickListener);
            	btnUpWith3g.setOnClickListener(clickListener);

            	final TextView tContent = (TextView) findViewById(R.id.tv_content);
            	if (!TextUtils.isEmpty(appInfoItem.taskDescription)) {
            		tContent.setText(Html.fromHtml(appInfoItem.taskDescription));
            	}
                TextView earnText = (TextView) findViewById(R.id.tv_earn_points);
                // Zero or negative task points mark the main task as done: the label shows the
                // completed text, and the label and content turn gray.
                if (appInfo.taskPoints > 0) {
                	earnText.setText("+" + UserInfo.formatMoney(appInfo.taskPoints, false));
                } else {
                	earnText.setText("已完成");
                	earnText.setTextColor(Color.GRAY);
                	tContent.setTextColor(Color.GRAY);
                }
            }
        }
    }
    
    /**
     * Do nothing.
     */
    public static void doNothing() {}

    /**
     * Does nothing while the activity is finishing or the dialog is not showing; any exception
     * from dismiss is ignored.
     */
    static void dismissProgressDialog(DetailView view) {
        if (!view.activity.isFinishing() && view.progressDialog.isShowing()) {
            try {
                view.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the loading dialog on first use and only shows it afterwards, so repeated requests
     * reuse one dialog and one cancel listener.
     */
    private void showProgressDialog() {
    	if (progressDialog == null) {
    		Progressbar load = new Progressbar(activity);
    		load.showLoading();
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		progressDialog = builder.setView(load).create();
    		progressDialog.setOnCancelListener(new CancelDismissListener(this));
    	}
    	// Showing a dialog for a finishing activity is skipped.
    	if (!activity.isFinishing()) {
    		progressDialog.show();
    	}
    }

    static void clearBusy(DetailView view) {
        view.busy = false;
    }

    /**
     * Requests the automatic download list and hands the result to DownloadTasksCallback together
     * with this view.
     */
    static void refreshStatus(DetailView view) {
        YqzqApi.getAutoDownloads(new DownloadTasksCallback(view, view.activity));
    }

	@Override
	public final void onShow() {
		L.i("onResume");
		if (pageInfo == null) return;
		// Type 1 pages with goingToAppWall set skip the refresh entirely.
		if (!(pageInfo.type == 1 && goingToAppWall)) {
			if (pageInfo.type == 0) {
				Button btnUp = (Button) findViewById(R.id.btnUp);
		    	Button btnUpWith3g = (Button) findViewById(R.id.btnUpWith3g);
		    	// btnUp is null when the detail layout is not inflated yet, for example while the
		    	// detail request is still loading, so nothing is changed.
		    	if (btnUp != null) {
		    		if (AppUtils.isInstalled(activity, pageInfo.packageNames[0])) {
		            	btnUp.setText(R.string.installed_btn_text);
		            	btnUpWith3g.setText(R.string.installed_btn_text);
		            } else if(AppDownloadManager.getAppState(pageInfo.id) == 3){
		            	if (appInfo != null && appInfo.reward > 0) {
		                	btnUp.setText(R.string.install_earn_btn_text);
		                	btnUpWith3g.setText(R.string.install_earn_btn_text);
		                } else {
		                	btnUp.setText(R.string.install_btn_text);
		                	btnUpWith3g.setText(R.string.install_btn_text);
		                }
		            } else if (AppDownloadManager.getAppState(pageInfo.id) == 0) {
		            	btnUp.setText(R.string.pending_btn_text);
		            	btnUpWith3g.setText(R.string.pending_btn_text);
		            } else {
		            	btnUp.setText(R.string.download_btn_text);
		            	btnUpWith3g.setText(R.string.download_btn_text);
		            }
		    	}
			}
		}
	}

    /**
     * Sends the pay request for the task id; the dialog, title and error go to
     * DialogRequestCallback, which handles the reply.
     */
    public final void claimReward(final AlertDialog dialog, final FetchError error, final long taskId, final String title) {
    	YqzqApi.applyPayApp(taskId, new DialogRequestCallback(this, activity, dialog, title, error));
    }

	public final void saveState(final Bundle state) {
		if (pageInfo != null) {
			// Only type 1 pages write the flag, so the key is missing from the bundle for every
			// other page type.
			if (pageInfo.type == 1) {
				state.putBoolean("isGoAppWall", goingToAppWall);
			}
		}
    }

    public final void showPage(final DownloadTask page) {
    	// The page is stored before the activity check, so isForTask and getCurrentAppId see it
    	// even if nothing is drawn.
    	pageInfo = page;
    	if (activity == null) return;
        if (pageInfo == null) {
            activity.removeGroupView(this);
            return;
        }
        // Type 0 and type 15 break out to the detail-loading code at the end; type 6 and all other
        // types draw their own layout and return.
        switch (pageInfo.type) {
            case 0:
                break;
            case 6: {
            	// An empty content string means the general task list is requested; otherwise
            	// content is used as the request path for the list.
            	boolean isListSource = TextUtils.isEmpty(pageInfo.content);
            	inflateLayout(R.layout.recommend_app_wall);
				((TextView) findViewById(R.id.tool_title)).setText(pageInfo.title);
				updateBalance();
				backButton = (ImageButton) findViewById(R.id.tool_left);
				backButton.setOnClickListener(backClickListener);
				// init app list
				final ListView listView = (ListView) findViewById(R.id.lv_app_wall);
				final TextView emptyView = (TextView) findViewById(R.id.empty_txt);
				listView.setEmptyView(emptyView);
				listView.setOnItemClickListener(new ItemClickListener(this, listView));
				// request the app list
				showProgressDialog();
				if (isListSource) {
					YqzqApi.getTasks(new ItemListCallback(this, activity, listView, emptyView));
					return;
				}
				final ResultListCallback css = new ResultListCallback(this, activity, listView, emptyView);
				YqzqApi.requestByPath(pageInfo.content, css);
				return;
            }
			case 15:
				showImages = true;
				break;
			default: {
				if (pageInfo == null) {
					return;
				}
				inflateLayout(R.layout.clap);
				((TextView) findViewById(R.id.tool_title)).setText(R.string.points_setting);
				final TextView title = (TextView) findViewById(R.id.points_title);
				descView = ((TextView) findViewById(R.id.tvText));
				final TextView pointText = (TextView) findViewById(R.id.tvText2);
				final Button createButton = (Button) findViewById(R.id.claim_reward_button);
				final ImageView icon = (ImageView) findViewById(R.id.app_icon);
				// Update user points
				updateBalance();
				backButton = (ImageButton) findViewById(R.id.tool_left);
				backButton.setOnClickListener(backClickListener);

				title.setText(pageInfo.title);
				// Type 1 cards show a fixed text instead of points; other types show the points
				// row only when points are positive.
				if (pageInfo.type == 1) {
					pointText.setText("见应用列表");
				} else {
				    if (pageInfo.points > 0) {
				        findViewById(R.id.layout_text2).setVisibility(View.VISIBLE);
				        pointText.setText(UserInfo.formatMoney(pageInfo.points)+"积分");
				    }
				}
				// Page content is rendered as HTML, and HtmlImageGetter supplies drawables for its
				// image tags.
				if (pageInfo.content != null) {
				    final HtmlImageGetter imageGetter = new HtmlImageGetter(this);
				    descView.setText(Html.fromHtml(pageInfo.content, imageGetter, null));
				}

				// The per-type icon resource is used only when the page has neither an icon URL
				// nor an image URL.
				int id = R.drawable.default_app_icon;
				switch (pageInfo.type) {
				    case 1:
				    case 7:
				    case 8:
				    case 9:
				        break;
				    case 2:
				        // Check-in pages change their button label once the user has checked in
				        // today.
				        if (AppSessionManager.hasCheckedIn()) {
				            createButton.setText("免费竞猜");
				        } else {
				            createButton.setText(R.string.check_in_btn);
				        }
				        id = R.drawable.check_in_icon;
				        break;
				    case 3:
				        // When the account is already bound, the button shows a bound label and is
				        // disabled, so it cannot be pressed again.
				        if (AppSessionManager.isSinaWeiboBound()) {
				            createButton.setText(activity.getString(R.string.clap_button_text_15));
				            createButton.setEnabled(false);
				        } else {
				            createButton.setText(activity.getString(R.string.clap_button_text));
				        }
				        id = R.drawable.sina_weibo_icon;
				        break;
				    case 4:
				        if (AppSessionManager.isTencentWeiboBound()) {
				            createButton.setText(activity.getString(R.string.clap_button_text_15));
				            createButton.setEnabled(false);
				        } else {
				            createButton.setText(activity.getString(R.string.clap_button_text));
				        }
				        id = R.drawable.tencent_weibo_icon;
				        break;
				    case 5:
				        findViewById(R.id.invite_detail_layout).setVisibility(View.VISIBLE);
				        createButton.setText("邀请明细");
				        id = R.drawable.invite_friend_tip;
				        break;
				    case 6:
				        createButton.setText(activity.getString(R.string.clap_button_text_19));
				        break;
				    case 10:
				        createButton.setVisibility(View.GONE);
				        break;
				    case 11:
				        // When auto tasks are already on, the button is disabled with the opened
				        // label; otherwise it offers to turn them on.
				        if (AppSessionManager.isAutoTaskOn()) {
				            createButton.setText("已开启");
				            createButton.setEnabled(false);
				            break;
				        }
				        createButton.setText("开启");
				        break;
				    case 17:
				        createButton.setText("开始游戏");
				        break;
				    case 19:
				        createButton.setText("做任务");
				        break;
				    default:
				        createButton.setText(activity.getString(R.string.clap_button_text_4));
				        break;
				}
				// assign the icon for the page
				if (!TextUtils.isEmpty(pageInfo.iconUrl)) {
				    ImageManager.getInstance().loadImage(pageInfo.iconUrl, icon);
				} else if (!TextUtils.isEmpty(pageInfo.imageUrl)) {
				    ImageManager.getInstance().loadImage(pageInfo.imageUrl, icon);
				} else {
					icon.setImageResource(id);
				}
				return;
			}
        }
        // Cached detail is used only outside picture mode. The cached item takes the page's tag
        // before rendering, and a null load falls through to the network request.
        if ((!showImages) && pageInfo != null && FileCache.hasData(pageInfo.id)) {
        	final AppInfo appInfoItem = FileCache.loadData(pageInfo.id);
        	if (appInfoItem != null) {
            	appInfoItem.tag = pageInfo.tag;
    			renderAppInfo(appInfoItem);
    			return;
        	}
        }
    	// The dialog is shown before the request, and AppDetailCallback ends it.
    	showProgressDialog();
		final AppDetailCallback cleanup = new AppDetailCallback(this, activity);
		YqzqApi.getTaskDetail(pageInfo.id, cleanup);
	}

	/**
	 * Unlike renderAppInfo, a null item is ignored here and the page stays open.
	 */
	public final void showAppInfo(AppInfo appInfo) {
		if (appInfo != null) {
			renderAppInfo(appInfo);
		}
	}

	/**
	 * Closes a type 0 page when one of its packages changes, unless the change has state 2.
	 */
	public final void onPackageChanged(InstalledApp appInfo) {
		if (appInfo == null || activity == null)
			return;
		if (pageInfo == null)
			return;
		if (pageInfo.type != 0)
			return;
		if (appInfo.state == 2){
			return;
		}
		if (appInfo.packageName != null
				&& pageInfo.packageNames != null) {
			// Any match among the page's package names closes the page. For example, with names
			// a.b and c.d, an event for c.d removes this view.
			for (String s : pageInfo.packageNames) {
				if (appInfo.packageName.equals(s)) {
					activity.removeGroupView(this);
					break;
				}
			}
		}
	}

	/**
	 * Builds the HTML welcome text from the app name and reward; first only changes the opening
	 * wording. Nothing happens while appInfo is null.
	 */
	public final void showInviteDialog(boolean first) {
		if (appInfo != null) {
			FavoriteDialogListener listener = new FavoriteDialogListener(this);
			StringBuilder builder = new StringBuilder();
			if (first) {
				builder.append("　　推荐给您的首个挣钱任务是“")
            			.append("<font color=red>"+appInfo.name+"</font>")
            			.append("”，只要体验60秒即可轻松得到")
            			.append("<font color=red>"+UserInfo.formatMoney(appInfo.reward)+"积分</font>奖励!");
			} else {
				builder.append("　　本次推荐给您的挣钱任务是“")
				.append("<font color=red>"+appInfo.name+"</font>")
				.append("”，只要体验60秒即可轻松得到")
				.append("<font color=red>"+UserInfo.formatMoney(appInfo.reward)+"积分</font>奖励!");
			}
			String text = builder.toString();
			// A non-empty user notice is appended in red on its own line.
			if (!TextUtils.isEmpty(MyApplication.userInfo.notice)) {
				text = text + "<br/><font color=red>　　" + MyApplication.userInfo.notice + "</font>";
			}
			MessageDialog.showConfirmWithTitle("欢迎加入挣钱吧！", activity, Html.fromHtml(text),
					"不要奖励了", "体验拿积分", listener);
		}
	}

	/**
	 * Returns true only when the detail layout handled the event; app-wall updates and unmatched
	 * tasks return false.
	 */
	public final boolean onDownloadStateChanged(final int actionType, final AppDownloadTaskInfo task) {
		boolean isUpdated = false;
		// On the app wall, the row's CircularProgressBar is found by the tag equal to the task id
		// and updated through AppListAdapter.
		if (pageInfo != null && pageInfo.type == 6) {
			ListView listView  = (ListView) findViewById(R.id.lv_app_wall);
			if (listView != null) {
				CircularProgressBar cpb = (CircularProgressBar) listView.findViewWithTag(task.id);
				listView.getAdapter();
				AppListAdapter.updateProgressBar(actionType, task, cpb);
			}
		} else if ((appInfo != null && appInfo.id == task.id) ||
				(pageInfo != null && pageInfo.id == task.id)) {
			// No children means no layout has been inflated yet, so there are no buttons or bars
			// to update.
			if (getChildCount() == 0) {
				L.i("getChildCount="+getChildCount());
				isUpdated = false;
			} else {
				MyProgress progress = (MyProgress) findViewById(R.id.pb);
				MyProgress progress3g = (MyProgress) findViewById(R.id.pb_with_3g);
				Button btnUp = (Button) findViewById(R.id.btnUp);
				Button btnUpWith3g = (Button) findViewById(R.id.btnUpWith3g);
				RelativeLayout progress3gLayout = (RelativeLayout) findViewById(R.id.pb_with_3g_layout);
				switch (actionType) {
				case 1: {
					if (progress.getVisibility() == View.GONE) {
						progress3gLayout.setVisibility(View.GONE);
						btnUpWith3g.setVisibility(View.GONE);
						progress.setVisibility(View.VISIBLE);
						progress3g.setVisibility(View.VISIBLE);
					}
					// The maximum is reset only when the task size differs from the bar's maximum,
					// and then both bars get the new value.
					if (progress.getMax() != task.totalBytes) {
						progress.setMax((int)task.totalBytes);
						progress3g.setMax((int)task.totalBytes);
					}
					progress.setProgress((int) task.currentBytes);
					progress3g.setProgress((int) task.currentBytes);
				}
					break;
				// Action 2 restores the buttons, picks the earning label when a reward exists,
				// logs the event and starts the install for the task id.
				case 2: {
					btnUpWith3g.setVisibility(View.VISIBLE);
					progress3gLayout.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					progress3g.setVisibility(View.GONE);		
					if (appInfo != null && appInfo.reward > 0) {
			        	btnUp.setText(R.string.install_earn_btn_text);
			        	btnUpWith3g.setText(R.string.install_earn_btn_text);
			        } else {
			        	btnUp.setText(R.string.install_btn_text);
			        	btnUpWith3g.setText(R.string.install_btn_text);
			        }
			        Analytics.logEvent(activity, "e_setupStart");
					AppDownloadManager.install(task.id);
				}
					break;
				case 4: {
					btnUpWith3g.setVisibility(View.GONE);
					progress3gLayout.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					progress3g.setVisibility(View.VISIBLE);
				}
					break;
				case 5: {
					btnUp.setText(R.string.pending_btn_text);
					btnUpWith3g.setText(R.string.pending_btn_text);
				}
					break;
				case 7: {
					btnUp.setText(R.string.download_btn_text);
		        	btnUpWith3g.setText(R.string.download_btn_text);
					progress.setVisibility(View.GONE);
					progress3g.setVisibility(View.GONE);
		        	progress3gLayout.setVisibility(View.VISIBLE);
		        	btnUpWith3g.setVisibility(View.VISIBLE);
				}
					break;
				// Action 8 marks both buttons as installed and counts the app. It then starts the
				// task with appInfo when present, and otherwise opens the page's app.
				case 8: {
					btnUp.setText(R.string.installed_btn_text);
					btnUpWith3g.setText(R.string.installed_btn_text);
					AppSessionManager.incrementAppCount();
					if (appInfo != null) {
						activity.startNewUserTask(appInfo);
						break;
					}
					if (pageInfo != null) {
						activity.startApp(pageInfo);
					}
				}
					break;

				default:
					break;
				}
				isUpdated = true;
			}
		}
		return isUpdated;
	}

	/**
	 * True when the id matches either the page or the rendered app, so either id routes download
	 * events here.
	 */
	public final boolean isForTask(long id) {
		return (pageInfo != null && id == pageInfo.id) ||
				(appInfo != null && id == appInfo.id);
	}

	@Override
	public final void onHide() {
		L.i("onDestroy");
        MainActivity.noop();
        System.gc();
	}

	/**
	 * Rebuilds the task rows under task_list_container. It needs the detail layout inflated first,
	 * and does nothing without tasks.
	 */
	public final void showTaskList(){
		if (appInfo != null && appInfo.tasks != null
					&& appInfo.tasks.length > 0) {
				final LinearLayout taskContainer = (LinearLayout) findViewById(R.id.task_list_container);
				taskContainer.setVisibility(View.VISIBLE);
				// The first child is kept and earlier rows are removed, so calling this again does
				// not duplicate tasks.
				if (taskContainer.getChildCount() > 1) {
					// keep the first child, drop the previously added tasks
					taskContainer.removeViews(1, taskContainer.getChildCount()-1);
				}
				for (int index=0; index < appInfo.tasks.length; index++) {
					TaskInfo info = appInfo.tasks[index];
					if (info != null) {
						// Rows are inflated without a parent and added below; each action button
						// carries its TaskInfo as the tag, which taskClickListener reads.
						LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.task_list_item, null);
						TextView points = ((TextView)layout.findViewById(R.id.tv_earn_points));
						TextView content = ((TextView)layout.findViewById(R.id.tv_content));
						Button action = ((Button)layout.findViewById(R.id.btn_text));
						content.setText(info.title);
						action.setTag(info);
						action.setOnClickListener(taskClickListener);
						// Status 1 greys the row and hides the button; status 2 hides the button
						// but keeps the content color; any other status shows the points to earn.
						if (info.status == 1) { // 已完成
							points.setText("已完成");
							points.setTextColor(Color.GRAY);
							action.setVisibility(View.INVISIBLE);
							content.setTextColor(Color.GRAY);
						} else if (info.status == 2) { // 审核中
							points.setText("审核中");
							points.setTextColor(Color.GRAY);
							action.setVisibility(View.INVISIBLE);
						} else {
							points.setText("+"+UserInfo.formatMoney(info.points, false));
						}
						taskContainer.addView(layout);
					}
				}
			}
	}

	/**
	 * Does nothing when the current layout has no balance view.
	 */
	public final void updateBalance() {
		final TextView points = (TextView) findViewById(R.id.btn_score);
		if (points != null) {
			points.setText("余额 : " + MyApplication.userInfo.getBalance());
		}
	}

	/**
	 * Prefers the page id and uses appInfo only when there is no page, so appInfo must be set in
	 * that case.
	 */
	public final long getCurrentAppId() {
		return (pageInfo != null ? pageInfo.id : appInfo.id);
	}

	public final void myClick(final View view) {
		if (activity == null) return;
        switch (view.getId()) {
            // The claim button's action depends on the page type. Type 2 opens the guessing page
            // after check-in, or syncs with a progress dialog before it. Type 5 loads invite
            // details. Type 11 syncs without a dialog, and type 19 opens the ad redirect page.
            case R.id.claim_reward_button:
                if (pageInfo == null) {
                    return;
                }
                switch (pageInfo.type) {
					case 2:
						if (AppSessionManager.hasCheckedIn()) {
							activity.openWebView("免费竞猜", YqzqApi.getFreeTicketUrl(), true);
							return;
						}
						showProgressDialog();
						final GuessButtonCallback guessCallback = new GuessButtonCallback(this, activity);
						YqzqApi.syncTask(pageInfo, guessCallback);
						return;
					case 5:
						showProgressDialog();
						YqzqApi.getRecommend(new InviteDetailCallback(this, activity));
						return;
					case 11:
						final OpenedButtonCallback openedCallback = new OpenedButtonCallback(this, activity);
						YqzqApi.syncTask(pageInfo, openedCallback);
						return;
                    case 19:
                        activity.openWebView(pageInfo.title, YqzqApi.getAdRedirectUrl(pageInfo.id), false);
                        return;
                    default:
                        return;
				}
            case R.id.tv_share_text:
                ShareHelper.shareTextBySms(activity);
                return;
            case R.id.tv_share_qr:
                ShareHelper.showImageDialog(activity, MyApplication.userInfo.qrCodeUrl);
                return;
            case R.id.tv_share_link:
                ShareHelper.copyShareLink((Context)activity);
                return;
            case R.id.tv_share_other:
                ShareHelper.shareViaChooser(activity);
                return;
            case R.id.tool_left:
                activity.removeGroupView(this);
                return;
            case R.id.tool_right:
                activity.openSearch();
                return;
            default:
                return;
		}
	}
}
