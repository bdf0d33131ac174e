/*
 * Runs the app's main screen: a bar of five TabBtn buttons over a FrameLayout, contentFrame, that
 * holds each tab's view once built, with pages implementing PageActionListener stacked above them
 * as overlays. selectTab clears the overlays and shows one tab, addGroupView pushes a page, and
 * removeGroupView or the back key pops one and reveals what lies beneath. Tasks from launch
 * intents, search results and other views become DownloadTask objects that handleTaskAction
 * dispatches on type. startApp launches an installed app and records when use of it started, and
 * onResume later judges that record against experienceTime. Finished downloads are collected by
 * checkTasks into downloadTasks and handled one at a time by processDownloadQueue. Session state
 * is written to the Bundle as JSON strings and parsed back on recreation.
 */
package cn.eltelio.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.eltelio.zqb.view.AppDetailView;
import cn.eltelio.zqb.view.AuthDialog;
import cn.eltelio.zqb.view.DetailView;
import cn.eltelio.zqb.view.ExchangeListLayout;
import cn.eltelio.zqb.view.ExchangeView;
import cn.eltelio.zqb.view.HomeView;
import cn.eltelio.zqb.view.InviteView;
import cn.eltelio.zqb.view.ItemView;
import cn.eltelio.zqb.view.MorePanel;
import cn.eltelio.zqb.view.OverlayTaskView;
import cn.eltelio.zqb.view.RewardPanel;
import cn.eltelio.zqb.view.ScoreView;
import cn.eltelio.zqb.view.ScreenshotUploadView;
import cn.eltelio.zqb.view.SignInView;
import cn.eltelio.zqb.view.UploadTaskView;

import cn.eltelio.lockscreen.tools.AppDbHelper;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockConfig;
import cn.eltelio.lockscreen.tools.LockManager;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.utils.FileUtils;
import com.xd.sdk.utils.JsonUtils;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import kf156.application.MyActivity;
import kf156.application.MyApplication;
import kf156.view.MessageDialog;
import kf156.view.TabBtn;

import unnamed.AppInfo;
import unnamed.AppTaskRef;
import unnamed.Analytics;
import unnamed.DownloadTask;
import unnamed.ExperienceInfo;
import unnamed.ItemInfo;
import unnamed.InstalledApp;
import unnamed.Overlay;
import unnamed.YqzqApi;
import unnamed.ShareHelper;
import unnamed.TaskInfo;

public class MainActivity extends MyActivity {
    /**
     * Assigned in onCreate; showTaskInfoView, showNewUserTaskView, showExitDialog, openSearch and
     * the image picker's alert use it as their Context instead of this.
     */
    public static MainActivity instance;
    /**
     * True from the end of receiver registration in onCreate until onDestroy unregisters the
     * receivers.
     */
    public static boolean running;
    public MorePanel managerView;
    /**
     * Set to true by onCreate when it receives a non-null saved Bundle, and to false on a fresh
     * start.
     */
    public static boolean fromSavedState = false;
    /**
     * Set in onStop and cleared at the start of onResume. While it is true, processDownloadQueue
     * returns at once, so no install, launch or confirm dialog starts from the queue.
     */
    private boolean stopped;

    /**
     * Children are the tab views plus any stacked overlays. The last child counts as the top page,
     * and many methods read getChildAt(getChildCount() - 1) to reach it.
     */
    FrameLayout contentFrame;
    private LinearLayout tabBar;
    private View rootView;

    HomeView homeView;
    private RewardPanel subjectView;
    private ItemView entertainmentView;
    private ExchangeListLayout exchangeView;

    /**
     * Stays -1 until the first selectTab. addGroupView, removeGroupView and the back handler index
     * tabViews with it, so they rely on onCreate having already called selectTab(0).
     */
    private int currentTab = -1;
    private TabBtn[] tabButtons = new TabBtn[5];
    /**
     * Indexed by tab number 0 to 4. An entry stays null until that tab is first opened.
     * hasOverlay, removeOverlays and onKeyDown compare children against this array to tell tab
     * views from overlays.
     */
    private View[] tabViews = new View[5];
    private TabClickListener tabListener = new TabClickListener(this);

    /**
     * Queue of finished downloads waiting to be installed or launched. checkTasks and
     * onRestoreInstanceState add to it, processDownloadQueue takes from index 0, and
     * onSaveInstanceState writes it out as strings.
     */
    ArrayList<AppDownloadTaskInfo> downloadTasks = new ArrayList<AppDownloadTaskInfo>();
    /**
     * onCreate replaces this list with AppSessionManager.getDislikeAppIds(), and containsTaskId
     * searches it.
     */
    public ArrayList<Long> taskIds = new ArrayList<Long>();

    /**
     * False while checkTasks walks the download list and true once it finishes, including when
     * there are no downloads. The volatile modifier makes the new value visible to reads on other
     * threads.
     */
    volatile boolean queryDone = false;
    /**
     * Set when checkTasks matches a download with status 1 to a listed item. Because the flag is
     * tested before matching, each checkTasks call opens at most one such info page, and while it
     * is set checkTasks skips processDownloadQueue.
     */
    boolean wifiPending = false;
    /**
     * When true, processDownloadQueue asks the user with a confirm dialog. When false, it installs
     * or launches the head of the queue directly. disableDownloadPrompt clears it, and so does
     * finding the queue empty.
     */
    boolean promptEnabled = true;
    /**
     * Set when the confirm dialog for the queue head is shown and cleared through
     * clearDialogShowing. While it is true, processDownloadQueue takes the direct path instead of
     * opening a second dialog.
     */
    boolean dialogShowing;
    /**
     * setReturnCount writes this value, and each processDownloadQueue call decrements it. While
     * the value before the decrement is positive and countdownArmed is set, the call only logs.
     */
    private int returnCount = 0;
    /**
     * Armed by the first processDownloadQueue call that gets past the countdown check, so a count
     * set before any call cannot skip that first pass.
     */
    private boolean countdownArmed = false;

    private AppDownloadHandler downloadHandler = new MainDownloadHandler(this);
    BroadcastReceiver taskReceiver = new MainBroadcastReceiver(this);

    PackageReceiver packageReceiver = new PackageReceiver(true);
    /**
     * Dialogs registered through addDialog. onPause dismisses them and onResume shows them again,
     * so they return after the activity comes back to the front.
     */
    private Vector<Dialog> dialogs = new Vector<Dialog>();

    /**
     * Turns an ItemInfo from an intent extra into a DownloadTask for handleTaskAction. leftMoney
     * becomes points, url becomes content, and source is always 1. onCreate and onNewIntent use
     * it.
     */
    private static DownloadTask buildTaskInfo(ItemInfo item) {
        DownloadTask info = new DownloadTask();
        info.id = item.id;

        // An empty item.packageName leaves packageNames null rather than a one-element array, so paths
        // that read packageNames[0], such as startApp, need a non-empty package name.
        if (TextUtils.isEmpty(item.packageName)) {
            info.packageNames = null;
        } else {
            info.packageNames = new String[]{item.packageName};
        }

        info.title = item.title;
        info.points = item.leftMoney;
        info.type = item.type;
        info.content = item.url;
        info.source = 1;

        return info;
    }

    /**
     * Requests the task list from YqzqApi.getTasks. The reply is handled by a MainTaskListCallback
     * built with this activity.
     */
    static void refreshStatus(MainActivity activity) {
        YqzqApi.getTasks(new MainTaskListCallback(activity, activity));
    }

    /**
     * Lets static callers reach the private selectTab.
     */
    static void openTab(MainActivity activity, int index) {
        activity.selectTab(index);
    }

    /**
     * Hides the current tab view and the current top child, then appends the new page so it
     * becomes the top child. This needs currentTab to point at a built tab view and the view to be
     * an Android View, because of the cast.
     */
    private void addGroupView(PageActionListener view) {
        tabViews[currentTab].setVisibility(View.INVISIBLE);
        contentFrame.getChildAt(contentFrame.getChildCount() - 1).setVisibility(
                View.INVISIBLE);
        contentFrame.addView((View) view);
    }

    /**
     * Deselects every button, removes all overlays through removeOverlays, hides every child, then
     * builds the chosen tab's view on its first visit and finally shows it. An index outside 0 to
     * 4 throws at tabButtons[currentTab].
     */
    private void selectTab(int index) {
        currentTab = index;

        for (int i = 0; i < 5; i++)
            tabButtons[i].deselect();

        tabButtons[currentTab].select();
        // Because overlays are removed here, switching tabs discards the stacked pages instead of
        // keeping them for each tab.
        removeOverlays();

        for (int i = 0; i < contentFrame.getChildCount(); i++)
            contentFrame.getChildAt(i).setVisibility(View.INVISIBLE);

        switch (index) {
            case 0:
                if (homeView == null) {
                    homeView = new HomeView(this);
                    tabViews[0] = homeView;
                    contentFrame.addView(homeView);
                }

                // Runs on every visit to tab 0, not only when the home view is first built, so the
                // home view can refresh each time it is shown.
                HomeView.warmUp();
                homeView.checkRefresh();
                break;
            case 1:
                if (entertainmentView == null) {
                    // Building the web tab can throw. The catch resets the field and calls
                    // selectTab(0), which makes home current. Back in this call tabViews[1] is
                    // still null, so the visibility step below does nothing, and the toast shows
                    // the exception message.
                    try {
                        String url = "http://h5.portal.example";
                        entertainmentView = new ItemView(this, "娱乐", url, false);
                        entertainmentView.load();
                        tabViews[1] = entertainmentView;
                        contentFrame.addView(entertainmentView);
                    } catch (Exception e) {
                        entertainmentView = null;
                        selectTab(0);
                        UIUtils.showToast("加载出错:" + e.getMessage());
                    }

                }
                break;
            case 2:
                if (subjectView == null) {
                    subjectView = new RewardPanel(this);
                    tabViews[2] = subjectView;
                    contentFrame.addView(subjectView);
                }

                // initView runs on every visit, so the panel is set up again each time tab 2 is
                // selected.
                subjectView.initView();
                break;
            case 3:
                if (exchangeView == null) {
                    exchangeView = new ExchangeListLayout(this);
                    tabViews[3] = exchangeView;
                    contentFrame.addView(exchangeView);
                }

                // Shows the loading state and logs an analytics event on every visit, not only the
                // first.
                exchangeView.showLoading();
                Analytics.logEvent(this, "exchange");
                break;
            case 4:
                if (managerView == null) {
                    managerView = new MorePanel(this);
                    tabViews[4] = managerView;
                    contentFrame.addView(managerView);
                }

                Analytics.logEvent(this, "manager");
                break;
            default:
                break;
        }

        // Skips tabs whose view was never stored, which is the case for tab 1 after its creation
        // failed.
        if (tabViews[index] != null) {
            tabViews[index].setVisibility(View.VISIBLE);
        }
    }

    private void showInviteView(DownloadTask info) {
        addGroupView(new InviteView(this, info));
    }

    /**
     * After this runs, processDownloadQueue stops showing the install dialog and handles queued
     * downloads directly.
     */
    static void disableDownloadPrompt(MainActivity activity) {
        activity.promptEnabled = false;
    }

    /**
     * Issues the same getTasks request as refreshStatus but hands the reply to OrderListCallback.
     */
    static void recheckStatus(MainActivity activity) {
        YqzqApi.getTasks(new OrderListCallback(activity, activity));
    }

    static void requestUpdate(MainActivity activity) {
        YqzqApi.checkUpdates(new MarkAllCallback(activity, activity));
    }

    /**
     * The isFinishing check keeps the confirm dialog from being attached to an activity that is
     * closing. The listener gets the user's choice.
     */
    static void showRepeatTaskDialog(MainActivity activity) {
        RepeatTaskDialogListener listener = new RepeatTaskDialogListener(activity);
        if (!activity.isFinishing()) {
            MessageDialog.showConfirm(activity,
                    "　　您上次得到金币奖励的任务中，还有任务可以再次体验赠送金币。",
                    "先不体验了", "体验拿金币", listener);
        }
    }

    /**
     * Clearing the flag lets the next processDownloadQueue call show a confirm dialog again.
     */
    static void clearDialogShowing(MainActivity activity) {
        activity.dialogShowing = false;
    }

    public static void noop() {
    }

    /**
     * synchronized serializes calls on this activity's monitor, so the queue and flags are read
     * and changed by one call at a time. Each call handles at most the head of the queue.
     */
    final synchronized void processDownloadQueue() {
        if (stopped) {
            return;
        }

        // skip while the return countdown is still running
        if (returnCount-- > 0 && countdownArmed) {
            L.i("return" + returnCount);
        } else {
            countdownArmed = true;
            L.i("downloadTaskInfo.size() =" + downloadTasks.size());
            // Direct path: removes the head. If its package is already installed it is launched
            // through startDownloadedTask. Otherwise an install of that download id is started and
            // logged.
            if (!promptEnabled || dialogShowing) {
                if (downloadTasks.size() > 0) {
                    AppDownloadTaskInfo appInfo = downloadTasks.get(0);
                    downloadTasks.remove(0);

                    if (AppDownloadManager.isPackageNameInstalled(appInfo.packageName)) {
                        startDownloadedTask(appInfo);
                    } else {
                        Analytics.logEvent(this, "e_setupStart");
                        AppDownloadManager.install(appInfo.id);
                    }
                }
            } else if (downloadTasks.size() > 0) {
                dialogShowing = true;
                AppDownloadTaskInfo info = downloadTasks.get(0);
                InstallDialogListener listener = new InstallDialogListener(this, info);

                String txtMsg;
                if (AppDownloadManager.isPackageNameInstalled(info.packageName)) {
                    txtMsg = "　　您下载的“<font color=red>" + info.appName
                            + "</font>”已经安装完成，请立即体验拿金币吧！";
                    MessageDialog.showConfirm(this,
                            TextUtils.isEmpty(txtMsg) ? "" : Html.fromHtml(txtMsg),
                            "过一会体验 ", "体验拿金币", listener);
                } else {
                    txtMsg = "　　您下载的“<font color=red>" + info.appName
                            + "</font>”已经下载完成，请立即安装体验拿金币吧！";
                    MessageDialog.showConfirm(this,
                            TextUtils.isEmpty(txtMsg) ? "" : Html.fromHtml(txtMsg),
                            "过一会安装 ", "体验拿金币", listener);
                }
            } else if (downloadTasks.size() == 0) {
                promptEnabled = false;
            }
        }
    }

    /**
     * Returns true when any child is neither one of tabViews nor a non-PageActionListener view,
     * meaning at least one stacked page remains. After a pop, callers use this to choose between
     * revealing the tab view and revealing the new top child.
     */
    private boolean hasOverlay() {
        for (int i = 0; i < contentFrame.getChildCount(); i++) {
            View view = contentFrame.getChildAt(i);

            boolean notTabView = true;
            for (int j = 0; j < tabViews.length; j++) {
                if (view == tabViews[j]) {
                    notTabView = false;
                    break;
                }
            }

            if (notTabView && (view instanceof PageActionListener)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes every child that is not a tab view but implements PageActionListener, and calls
     * onHide after each removal. Returns whether anything was removed.
     */
    private boolean removeOverlays() {
        boolean removed = false;

        // i advances only when nothing is removed, because removeView shifts later children down
        // one place. Example: with [home, A, B], home is kept and i becomes 1; A is removed and B
        // moves to index 1; B is removed and the loop ends with [home].
        for (int i = 0; i < contentFrame.getChildCount(); ) {
            View view = contentFrame.getChildAt(i);
            boolean notTabView = true;

            for (int j = 0; j < tabViews.length; j++) {
                if (view != tabViews[j]) {
                    continue;
                }

                notTabView = false;
                break;
            }

            if (notTabView && (view instanceof PageActionListener)) {
                contentFrame.removeView(view);
                ((PageActionListener) view).onHide();
                removed = true;
            } else {
                i++;
            }
        }

        return removed;
    }

    /**
     * Starts ShortcutInstaller, NotificationService and AppService. It also calibrates LockManager
     * when getAllItems returns null.
     */
    public final void startServices() {
        new ShortcutInstaller(this).start();
        startService(new Intent(this, NotificationService.class));
        startService(new Intent(this, AppService.class));

        if (LockManager.getInstance().getAllItems() == null) {
            LockManager.getInstance().calibrate();
        }
    }

    /**
     * Passes the old and new points to the home view, and is ignored until tab 0 has been built.
     */
    public final void showPointsChange(float oldPoints, float newPoints) {
        if (homeView != null) {
            homeView.showPointsChange(oldPoints, newPoints);
        }
    }

    /**
     * Opens an ACTION_GET_CONTENT picker for images. onActivityResult routes the returned Uri to
     * the top page by request code: 14 goes to ScreenshotUploadView, 15 to AppDetailView and 21 to
     * OverlayTaskView. With no picker app installed, an alert is shown instead.
     */
    public final void openImagePicker(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            UIUtils.alert(instance, "未发现图库软件");
        }
    }

    /**
     * Builds a type-0 task holding only the id and opens its info page. All other DownloadTask
     * fields keep their defaults.
     */
    public final void startTask(long id) {
        DownloadTask info = new DownloadTask();
        info.type = 0;
        info.id = id;
        showTaskInfoView(info);
    }

    /**
     * Builds a type-0 task with a single package name and launches it directly through startApp,
     * without an info page. startOverlayTask does the same from an Overlay.
     */
    public final void startAppTask(AppTaskRef task) {
        DownloadTask info = new DownloadTask();
        info.id = task.taskId;
        info.packageNames = new String[]{task.packageName};
        info.type = 0;
        startApp(info);
    }

    /**
     * The contains check keeps each dialog in the list once, so onResume shows it only once.
     */
    public final void addDialog(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public final void startOverlayTask(Overlay overlay) {
        DownloadTask task = new DownloadTask();
        task.id = overlay.taskId;
        task.packageNames = new String[]{overlay.packageName};
        task.type = 0;
        startApp(task);
    }

    /**
     * Finds the app's InstalledApp record by package. With no record, the package is uninstalled
     * and the user is told to reinstall. Otherwise the app is launched, the first launch is
     * recorded, and a rewarded task has its start saved for onResume to judge.
     */
    public final void startApp(DownloadTask item) {
        // item.packageNames must hold at least one package name; this log line reads it outside the
        // try, so a null packageNames throws to the caller.
        L.i("startApp " + item.title + " " + item.packageNames[0]);
        try {
            InstalledApp app = AppSessionManager.appDatabase.findByPackage(item.packageNames[0]);

            if (app == null) {
                AppDownloadManager.unInstall(item.packageNames[0]);
                Toast.makeText(this, "程序出错，请卸载后重新安装体验", Toast.LENGTH_LONG).show();
                return;
            }

            String packageName = item.packageNames[0];
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);

            // The database entry is written only once, on the first launch where app.success is
            // still false.
            if (!app.success) {
                app.success = true;
                app.uploaded = false;
                AppSessionManager.appDatabase.updateEntry(app);
            }

            // An experience is tracked only when type is not 14, points is positive and the task id is not
            // in dislikeAppIds.
            if (item.type != 14 && item.points > 0 && (!AppSessionManager.dislikeAppIds.contains(item.id))) {
                L.i("money=" + item.points);
                ExperienceInfo info = new ExperienceInfo();
                info.startTime = System.currentTimeMillis();
                info.task = item;

                Analytics.logEvent(this, "e_experienceStart");
                AppSessionManager.saveExperience(info);
                // ProcessService receives the package name, infoText and required time. onResume
                // stops this service and then judges the saved ExperienceInfo against the elapsed
                // time.
                Intent serviceIntent = new Intent(this, ProcessService.class);
                serviceIntent.putExtra("packageName", item.packageNames[0]);
                serviceIntent.putExtra("infoText", item.infoText);

                if (item.experienceTime <= 0) {
                    item.experienceTime = MyApplication.userInfo.detectInterval;
                }

                serviceIntent.putExtra("experienceTime", item.experienceTime);
                startService(serviceIntent);
            }
        } catch (Exception ex) {
            // Any exception from the lookup, launch or bookkeeping clears the saved experience, so
            // onResume finds nothing to judge for a launch that failed.
            AppSessionManager.clearExperience();
            Toast.makeText(this, "程序出错，请卸载后重新安装体验", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Removes the given page wherever it sits in the stack and calls its onHide. It then shows the
     * tab view if no overlay remains, or else makes the last child visible again, since
     * addGroupView hid it. Home is refreshed when tab 0 is current.
     */
    public final void removeGroupView(PageActionListener view) {
        contentFrame.removeView((View) view);
        view.onHide();

        if (!hasOverlay()) {
            tabViews[currentTab].setVisibility(View.VISIBLE);
        } else {
            contentFrame.getChildAt(contentFrame.getChildCount() - 1).setVisibility(
                    View.VISIBLE);
        }

        if (currentTab == 0) {
            homeView.checkRefresh();
        }
    }

    /**
     * Pushes a screenshot upload page built from the detail view and task info. Image results for
     * it come back through request code 14.
     */
    public final void showDetailView(DetailView detailView, TaskInfo info) {
        addGroupView(new ScreenshotUploadView(this, detailView, info));
    }

    /**
     * Copies money and experienceTime from the download record, so startApp can save an experience
     * for onResume to judge.
     */
    public final void startDownloadedTask(AppDownloadTaskInfo appInfo) {
        DownloadTask info = new DownloadTask();
        info.id = appInfo.id;
        info.points = appInfo.money;
        info.experienceTime = appInfo.experienceTime;
        info.packageNames = new String[]{appInfo.packageName};
        info.type = 0;
        startApp(info);
    }

    /**
     * msg is parsed as HTML, and an empty message gives an empty dialog body.
     */
    public final void showBreakDialog(String msg) {
        NextActionListener listener = new NextActionListener(this);
        MessageDialog.showConfirm(this, TextUtils.isEmpty(msg) ? "" : Html.fromHtml(msg),
                "先休息下了", "继续拿金币", listener);
    }

    /**
     * The close listener is attached before loading. If load throws, the page is never pushed, its
     * onHide runs and a toast asks the user to retry.
     */
    public final void openWebView(String title, String url, boolean showTopAction) {
        ItemView itemView = new ItemView(this, title, url, showTopAction);
        itemView.setOnCloseListener(new MainItemClickListener(this, itemView));

        try {
            itemView.load();
            addGroupView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
            itemView.onHide();
            UIUtils.showToast("加载失败，请重试！");
        }
    }

    /**
     * Copies name, reward, package, experience time, infoText and source from AppInfo into a
     * type-0 task and launches it directly.
     */
    public final void startNewUserTask(AppInfo appInfo) {
        L.i("" + appInfo);
        DownloadTask info = new DownloadTask();

        info.title = appInfo.name;
        info.id = appInfo.id;
        info.points = appInfo.reward;
        info.packageNames = new String[]{appInfo.packageName};
        info.type = 0;
        info.experienceTime = appInfo.experienceTime;
        info.infoText = appInfo.infoText;
        info.source = appInfo.source;
        startApp(info);
    }

    /**
     * Posts the UI refresh to the main thread first. The list upkeep then runs on the calling
     * thread and creates the database helper if it is missing.
     */
    public final void updateLocalApp(InstalledApp app, boolean added) {
        runOnUiThread(new MainRefreshRunnable(this, added, app));

        if (AppSessionManager.appDatabase == null) {
            AppSessionManager.appDatabase = new AppDbHelper(this);
        }
        // When the shared list is still null, it is loaded from queryAllByType, and this call
        // skips the add or remove step.
        if (AppSessionManager.installedApps == null) {
            AppSessionManager.installedApps = AppDbHelper.cursorToList(AppSessionManager.appDatabase
                    .queryAllByType());
        } else {
            synchronized (AppSessionManager.installedApps) {
                boolean foundMatch = false;
                // true adds app unless an entry with the same packageName exists; false removes the
                // first entry with that packageName. Both run under the list's lock.
                if (added) {
                    Iterator<InstalledApp> iterator = AppSessionManager.installedApps.iterator();

                    // Linear search that stops at the first entry whose packageName equals
                    // app.packageName.
                    while (true) {
                        if (iterator.hasNext()) {
                            InstalledApp entry = iterator.next();

                            if (entry.packageName.equals(app.packageName)) {
                                foundMatch = true;
                                break;
                            }
                            continue;
                        }

                        break;
                    }

                    if (!foundMatch) {
                        AppSessionManager.installedApps.add(app);
                    }
                } else {

                    InstalledApp toRemove = null;
                    for (InstalledApp entry : AppSessionManager.installedApps) {
                        if (entry.packageName.equals(app.packageName)) {
                            foundMatch = true;
                            toRemove = entry;
                            break;
                        }
                    }

                    if (foundMatch) {
                        AppSessionManager.installedApps.remove(toRemove);
                    }
                }
            }
        }
    }

    /**
     * Pushes an AuthDialog as a stacked page rather than a window, so the back key and
     * removeGroupView pop it like any other overlay. dialogStyle is passed on to setup.
     */
    public final void showTaskDialog(boolean dialogStyle) {
        AuthDialog dialog = new AuthDialog(this, false);
        dialog.setup(new MainLoginListener(this, dialog), new MainPanelClickListener(this, dialog), dialogStyle);
        addGroupView(dialog);
    }

    /**
     * Matches the download manager's tasks against the listed items. When getAppState is 3,
     * matching downloads join downloadTasks. A status-1 download opens one item's info page
     * instead. Returns true when such a page was opened, or when the queue is not empty after
     * processDownloadQueue runs.
     */
    public final boolean checkTasks(List<DownloadTask> list) {
        DownloadTask[] itemArray = list.toArray(new DownloadTask[0]);
        AppDownloadTaskInfo[] downloadInfos = AppDownloadManager.getTasks();
        boolean hasRelevantTask = false;

        if (downloadInfos != null) {
            queryDone = false;
            wifiPending = false;
            for (AppDownloadTaskInfo info : downloadInfos) {
                // Only download tasks without wifiTask set are matched, and only against list
                // items with type 0, a matching id and positive points.
                if (!info.wifiTask) {

                    for (DownloadTask item : itemArray) {
                        // getAppState is called again for each listed item, so a download's branch
                        // is decided item by item. Example: with state 3 and a matching type-0
                        // item with 10 points, the download is queued once, because contains
                        // checks by equals, and the inner loop stops.
                        if (AppDownloadManager.getAppState(info.id) == 3) {

                            if ((item.type == 0)
                                    && (item.id == info.id)
                                    && (item.points > 0)) {
                                if (!downloadTasks.contains(info))
                                    downloadTasks.add(info);
                                break;
                            }
                        } else if (!wifiPending && info.status == 1) {

                            if ((item.type == 0)
                                    && (item.id == info.id)
                                    && (item.points > 0)) {
                                wifiPending = true;
                                showTaskInfoView(item);
                                break;
                            }
                        }
                    }
                }
            }

            // processDownloadQueue runs only when no info page was opened, so a queue dialog never
            // opens on top of the page just pushed.
            queryDone = true;

            if (wifiPending) {
                hasRelevantTask = true;
            } else {
                processDownloadQueue();
                if (downloadTasks.size() > 0) {
                    hasRelevantTask = true;
                }
            }
        } else {
            queryDone = true;
        }

        return hasRelevantTask;
    }

    /**
     * Sets how many coming processDownloadQueue calls only log. Example: 1 skips one call, as long
     * as countdownArmed is already set.
     */
    public final void setReturnCount(int count) {
        returnCount = count;
    }

    public final void removeDialog(Dialog dialog) {
        if (dialogs.contains(dialog)) {
            dialogs.remove(dialog);
        }
    }

    /**
     * Pushes an OverlayTaskView, whose picked image returns through request code 21.
     */
    public final void addDownloadView(Overlay overlay) {
        addGroupView(new OverlayTaskView(this, overlay));
    }

    /**
     * Logs the page view, fills a new DetailView with the task and pushes it over the current
     * page.
     */
    public final void showTaskInfoView(DownloadTask task) {
        Analytics.logEvent(instance, "p_taskInfoView");
        DetailView detailView = new DetailView(instance);
        detailView.showPage(task);
        addGroupView(detailView);
    }

    /**
     * Maps tab names to indexes: todayRecommend is 0, information 1, subject 2, exchange 3 and
     * manager 4. hotRecommend, adRecommend and any other name do nothing. name must not be null,
     * because name.equals is called on it.
     */
    public final void switchTab(String name) {
        if (name.equals("todayRecommend")) {
            selectTab(0);
        } else if ((!name.equals("hotRecommend"))
                && (!name.equals("adRecommend"))) {
            if (name.equals("subject")) {
                selectTab(2);
            } else if (name.equals("information")) {
                selectTab(1);
            } else if (name.equals("exchange")) {
                selectTab(3);
            } else if (name.equals("manager")) {
                selectTab(4);
            }
        }
    }

    /**
     * Same push as showTaskInfoView, but the page is filled from a new-user AppInfo.
     */
    public final void showNewUserTaskView(AppInfo appInfo) {
        Analytics.logEvent(instance, "p_newUserTaskInfo");
        DetailView detailView = new DetailView(instance);
        detailView.showAppInfo(appInfo);
        addGroupView(detailView);
    }

    /**
     * Linear search of taskIds that compares unboxed values, so each element must be non-null.
     */
    public final boolean containsTaskId(long id) {
        for (Long taskId : taskIds) {
            if (id == taskId.longValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The body is the user's questCount in red HTML when present, and empty otherwise.
     * MainExitDialogListener handles both buttons.
     */
    public final void showExitDialog() {
        MainExitDialogListener listener = new MainExitDialogListener(this);
        String txtMsg = "";

        if (!TextUtils.isEmpty(MyApplication.userInfo.questCount)) {
            txtMsg = txtMsg + "<font color=red>　　"
                    + MyApplication.userInfo.questCount + "</font>";
        }

        L.w("exitDialog");
        MessageDialog.showConfirmWithTitle("确定退出来划屏？", instance,
                TextUtils.isEmpty(txtMsg) ? "" : Html.fromHtml(txtMsg), "退出",
                "再看看", listener);
    }

    public final void handleTaskAction(DownloadTask task) {
        // Dispatch is on task.type. 16 and 17 do nothing, and any unlisted value opens the task info
        // view.
        switch (task.type) {
            case 2:
                addGroupView(new SignInView(this));
                break;
            case 5:
                showInviteView(task);
                break;
            case 7:
            case 8:

                // Types 7 and 8 need a URL in content; the server sync runs only when points is positive.
                if (task.content == null) {
                    UIUtils.showToast("任务地址出错，无法打开");
                } else {
                    openWebView(task.title, task.content, false);
                    if (task.points > 0) {
                        YqzqApi.syncTask(task, new MainUpdateCallback(this, instance));
                    }
                }
                break;
            case 9:
                // For type 9, content holds a tab name for switchTab rather than a URL.
                if (!TextUtils.isEmpty(task.content)) {
                    switchTab(task.content);
                }
                break;
            case 12:
                // Type 12 opens the page with its top action shown, and unlike 7 and 8 it neither
                // checks content for null nor syncs with the server.
                openWebView(task.title, task.content, true);
                break;
            case 14:
                addGroupView(new AppDetailView(this, task));
                break;
            case 16:
            case 17:
                break;
            case 18:
                showTaskDialog(false);
                break;
            case 21:
                addGroupView(new UploadTaskView(this));
                break;
            // Opens a bundled asset page and passes the user id and nickname as query parameters.
            case 22:
                openWebView("欢乐猜拳", "file:///android_asset/www/index.html?userId="
                        + MyApplication.userInfo.userId + "&nickname=" + MyApplication.userInfo.nickname
                        + "&type=0&sso=YOUR_SSO_TOKEN&point=50000", false);
                break;
            default:
                showTaskInfoView(task);
                break;
        }
    }

    /**
     * Deletes the cache directory only when storageReady is false. The database is closed after
     * finish() is called.
     */
    public final void exitApp() {
        Analytics.logEvent(this, "o_exit");
        if (!MyApplication.storageReady) {
            FileUtils.deleteDir(getCacheDir(), true);
        }
        finish();

        if (AppSessionManager.appDatabase != null) {
            AppSessionManager.appDatabase.close();
        }
    }

    /**
     * selectTab(0) runs first so that homeView exists before its inner tab 1 is chosen.
     */
    public final void showHome() {
        selectTab(0);
        homeView.selectTab(1);
    }

    public final void showPromo() {
        addGroupView(new ScoreView(this));
    }

    public final void showInvite() {
        addGroupView(new ExchangeView(this));
    }

    /**
     * Reads the home item at fixed position 5 and shows it on an invite page. showTaskCenter and
     * showNewsTask read positions 6 and 3. Each does nothing before the home tab is built or when
     * the item is null.
     */
    public final void showDetail() {
        if (homeView != null) {
            DownloadTask item = homeView.getItemAt(5);
            if (item != null) {
                showInviteView(item);
            }
        }
    }

    public final void showTaskCenter() {
        if (homeView != null) {
            DownloadTask item = homeView.getItemAt(6);
            if (item != null) {
                showTaskInfoView(item);
            }
        }
    }

    /**
     * Resets the home list's first item. onActivityResult calls this when the guide page returns
     * result code 2.
     */
    public final void refreshHome() {
        if (homeView != null) {
            homeView.resetFirstItem();
        }
    }

    public final void showNewsTask() {
        if (homeView != null) {
            DownloadTask item = homeView.getItemAt(3);
            if (item != null) {
                showTaskInfoView(item);
            }
        }
    }

    /**
     * Request code 2 makes onActivityResult read a DownloadTask from the "TaskItem" extra and send
     * it to handleTaskAction.
     */
    public final void openSearch() {
        startActivityForResult(new Intent(instance, SearchActivity.class), 2);
    }

    /**
     * Passes the click on only when the top page is a DetailView, and ignores it otherwise.
     */
    public void myClick(View view) {
        View childView = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
        if (childView instanceof DetailView) {
            ((DetailView) childView).myClick(view);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Each result acts only on the top child and only when that
        // child has the expected type; otherwise it is dropped.
        switch (reqCode) {
            // Request 1 is the guide page started in onCreate. RESULT_OK opens the invite dialog
            // on a top DetailView, and result code 2 refreshes the home list.
            case 1:
                if (resCode == RESULT_OK) {
                    View topView = contentFrame.getChildAt(contentFrame.getChildCount() - 1);

                    if (topView instanceof DetailView) {
                        ((DetailView) topView).showInviteDialog(true);
                    }
                } else if (resCode == 2) {
                    refreshHome();
                }
                break;
            case 2:
                if (resCode == RESULT_OK && data != null) {
                    DownloadTask task = (DownloadTask) data.getSerializableExtra("TaskItem");
                    if (task != null) {
                        handleTaskAction(task);
                    }
                }
                break;
            case 4:
                View topView = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
                if (topView instanceof DetailView) {
                    DetailView.doNothing();
                }
                break;
            case 22:
                if (resCode == RESULT_OK) {
                    showInvite();
                }
                break;
            // Logs every child before the type check, and loads the image only when the top page
            // is still a ScreenshotUploadView.
            case 14:
                if (resCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    L.i("Uri = " + uri);
                    if (uri != null) {
                        View topView1 = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
                        L.i("view1=" + topView1);
                        for (int i = 0; i < contentFrame.getChildCount(); i++) {
                            L.i(new StringBuilder(String.valueOf(i)).append(contentFrame.getChildAt(i)).toString());
                        }
                        if (topView1 instanceof ScreenshotUploadView) {
                            ((ScreenshotUploadView) topView1).loadImage3(uri);
                        }
                    }
                }
                break;
            case 15:
                if (resCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    L.i("Uri = " + uri);
                    if (uri != null) {
                        View topView1 = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
                        L.i("view1=" + topView1);
                        for (int i = 0; i < contentFrame.getChildCount(); i++) {
                            L.i(new StringBuilder(String.valueOf(i)).append(contentFrame.getChildAt(i)).toString());
                        }
                        if (topView1 instanceof AppDetailView) {
                            ((AppDetailView) topView1).uploadImage(uri);
                        }
                    }
                }
                break;
            case 21:

                if (resCode == RESULT_OK && data != null) {
                    Uri picUri = data.getData();
                    L.i("picUri = " + picUri);

                    if (picUri != null) {
                        View topView2 = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
                        L.i("view=" + topView2);
                        for (int i = 0; i < contentFrame.getChildCount(); i++) {
                            L.i(new StringBuilder(String.valueOf(i)).append(contentFrame.getChildAt(i)).toString());
                        }
                        if (topView2 instanceof OverlayTaskView) {
                            ((OverlayTaskView) topView2).setImage(picUri);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids 1 and 2 are the two invite entries added in onCreateContextMenu.
        if (item.getItemId() == 1) {
            ShareHelper.shareImageToWechat(this);
        } else if (item.getItemId() == 2) {
            ShareHelper.shareTextBySms(this);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The saved-state path reads back the JSON strings that onSaveInstanceState wrote, then calls
     * initState. A fresh start clears any saved experience instead. After that the layout and tab
     * bar are built, receivers are registered, and a task passed in the launch intent is
     * dispatched.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppSessionManager.paused = false;
        instance = this;

        Analytics.logEvent(this, "p_main");
        AppSessionManager.saveLastTime();
        if (bundle != null) {
            fromSavedState = true;
            if (AppSessionManager.deviceAccount == null) {
                AppSessionManager.deviceAccount = JsonUtils.getJson(bundle.getString("LocalConfig"),
                        LockConfig.class);
            }

            String configJson = bundle.getString("config");
            if (!TextUtils.isEmpty(configJson)) {
                MyApplication.userInfo = JsonUtils.getJson(configJson,
                        UserInfo.class);
            }

            AppSessionManager.initState();
        } else {
            fromSavedState = false;
            AppSessionManager.clearExperience();
        }

        // The dislike list is loaded before any view is built, so containsTaskId works as soon as
        // the first tab appears.
        taskIds = AppSessionManager.getDislikeAppIds();
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_main,
                (ViewGroup) null);
        setContentView(rootView);
        // Binds downloadHandler to AppDownloadManager. onDestroy unbinds this same instance.
        AppDownloadManager.bindHandler(downloadHandler);

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);

        int[] tabNames = new int[]{R.string.title_tab_main, R.string.title_tab_group, R.string.lk,
                R.string.title_tab_chat, R.string.title_tab_manager};

        int[] normalIcons = new int[]{R.drawable.tab_home_normal,
                2130837893, R.drawable.tab_task_normal, R.drawable.tab_exchange_normal,
                R.drawable.tab_more_normal};

        int[] selectedIcons = new int[]{R.drawable.tab_home_selected,
                2130837894, R.drawable.tab_task_selected, R.drawable.tab_exchange_selected,
                R.drawable.tab_more_selected};

        for (int i = 0; i < 5; i++) {
            tabButtons[i] = new TabBtn(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // With WRAP_CONTENT width and weight 1, the five buttons split the bar's spare width
            // equally.
            params.weight = 1;
            tabButtons[i].setup(i, tabNames[i], normalIcons[i],
                    selectedIcons[i], tabListener);
            tabButtons[i].useDefaultTextColors();
            tabBar.addView(tabButtons[i], params);
        }

        tabButtons[0].select();
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        pkgFilter.addDataScheme("package");
        // Both receivers stay registered until onDestroy, which unregisters each of them.
        registerReceiver(packageReceiver, pkgFilter);
        registerReceiver(taskReceiver, new IntentFilter("cn.eltelio.zqb.task"));
        running = true;
        // The task travels under the simple class name of ItemInfo. onNewIntent reads the same
        // key.
        ItemInfo pendingTask = (ItemInfo) getIntent().getSerializableExtra(ItemInfo.class.getSimpleName());
        if (pendingTask != null) {
            // Setting paused before selectTab keeps the guide page below from opening over a task
            // that was passed in.
            AppSessionManager.paused = true;
        }
        selectTab(0);

        if (pendingTask != null) {
            handleTaskAction(buildTaskInfo(pendingTask));
        }
        // The guide page opens only when no task was passed in and isNewUserTask is true. Its
        // result returns under request code 1.
        if (!AppSessionManager.paused && AppSessionManager.isNewUserTask()) {
            Intent intent = new Intent(this, GuidePageActivity.class);
            startActivityForResult(intent, 1);
        }
        // Loaded from AppSessionManager only when the saved Bundle did not provide userInfo and
        // nothing earlier set it.
        if (MyApplication.userInfo == null) {
            MyApplication.userInfo = AppSessionManager.loadUserInfo();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("请选择");
        menu.add(0, 1, 0, "微信邀请");
        menu.add(0, 2, 0, "短信邀请");
    }

    /**
     * Undoes the registrations from onCreate and sends the exit broadcast before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        L.w("onDestroy");
        AppSessionManager.saveLastTime();
        AppDownloadManager.unBindHandler(downloadHandler);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(taskReceiver);
        running = false;
        sendBroadcast(new Intent("cn.eltelio.zqb.exit"));
        super.onDestroy();
    }

    /**
     * The back key is always consumed. The loop scans children from the top down and pops the
     * topmost page that is not a tab view, then reveals what lies beneath. With no such page, the
     * current tab handles back first. Tab 0 then asks to exit or to register, and any other tab
     * returns to home.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean bool = false;
            View topView;

            for (int i = contentFrame.getChildCount() - 1; 0 <= i; i--) {
                topView = contentFrame.getChildAt(i);
                bool = true;

                for (int j = 0; j < tabViews.length; j++) {
                    if (topView != tabViews[j]) {
                        continue;
                    }

                    bool = false;
                    break;
                }

                if (bool && (topView instanceof PageActionListener)) {
                    contentFrame.removeView(topView);
                    ((PageActionListener) topView).onHide();
                    bool = true;
                    break;
                }

                // Resetting the flag here means bool ends up true only when the break above was
                // taken.
                bool = false;
            }

            if (bool) {
                L.w("removeLastGroupChildView()");

                if (!hasOverlay()) {
                    tabViews[currentTab].setVisibility(View.VISIBLE);
                } else {
                    contentFrame.getChildAt(contentFrame.getChildCount() - 1).setVisibility(View.VISIBLE);
                }

                if (currentTab == 0) {
                    homeView.checkRefresh();
                }

                return true;
            } else {
                switch (currentTab) {
                    case 0:
                        if (homeView.onBackPressed()) {
                            return true;
                        }
                        // The exit dialog needs userInfo; a null userInfo, or a user who is
                        // not logged in and whose total spent is above 0, gets the registration
                        // prompt instead.
                        if (MyApplication.userInfo != null && (AppSessionManager.isLoggedIn() || !(MyApplication.userInfo.getTotalSpent() > 0.0F))) {
                            showExitDialog();
                        } else {
                            UIUtils.alert(this, "您当前尚为未注册，为了您的账户安全，建议您尽快注册。", "立即注册", "以后再说", new MainDialogClickListener(this), new MainDialogCancelListener(this));
                        }
                        return true;
                    case 1:
                        if (entertainmentView.handleBack()) {
                            return true;
                        }
                        // When the web tab cannot go back further, the orientation is forced to
                        // portrait before the return to home.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case 3:
                        if (exchangeView.removeLastView()) {
                            return true;
                        }
                        break;
                    case 4:
                        if (managerView.closeTopPanel()) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }

                // Tab 2 has no handler of its own, so back from it always lands here and returns
                // to home.
                removeOverlays();
                selectTab(0);

                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A task delivered to the running activity sets paused, removes all overlays and is
     * dispatched, so its page sits directly over the current tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.w("onNewIntent");
        ItemInfo task = (ItemInfo) intent.getSerializableExtra(ItemInfo.class.getSimpleName());

        if (task != null) {
            AppSessionManager.paused = true;
            removeOverlays();
            handleTaskAction(buildTaskInfo(task));
        }
    }

    @Override
    protected void onPause() {
        try {
            contentFrame.getChildAt(contentFrame.getChildCount() - 1);
        } catch (Exception ex) {
        }

        super.onPause();

        // Dialogs are dismissed but stay in the list, so onResume can show them again.
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.w("onRestart");
    }

    /**
     * Fills only the globals that are still null. Saved queue entries are restored only into an
     * empty queue, each parsed from its JSON string. Installed apps are reloaded when the shared
     * list is missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (AppSessionManager.deviceAccount == null) {
            AppSessionManager.deviceAccount = JsonUtils.getJson(savedState.getString("LocalConfig"), LockConfig.class);
        }
        if (MyApplication.userInfo == null) {
            MyApplication.userInfo = JsonUtils.getJson(savedState.getString("config"), UserInfo.class);
        }

        if ((downloadTasks.size() <= 0) && (savedState.containsKey("downloadTaskInfo"))) {
            String[] array = savedState.getStringArray("downloadTaskInfo");
            L.w("加载downloadTaskInfo " + array.length);
            for (int i = 0; i < array.length; i++) {
                AppDownloadTaskInfo info = JsonUtils.getJson(array[i], AppDownloadTaskInfo.class);
                downloadTasks.add(info);
            }
        }

        if (AppSessionManager.installedApps == null) {
            AppSessionManager.initState();
            AppSessionManager.loadInstalledApps(this);
        }
    }

    @Override
    protected void onResume() {
        // Cleared before any processDownloadQueue call below, so the queue is not blocked by the
        // stopped flag.
        stopped = false;
        super.onResume();
        L.w("onResume");

        // Stops the service that startApp launched while the other app was in use.
        stopService(new Intent(this, ProcessService.class));
        String json = AppSessionManager.getExperience();

        if (!TextUtils.isEmpty(json)) {
            ExperienceInfo info = JsonUtils.getJson(json, ExperienceInfo.class);
            if (info != null) {
                DownloadTask task = info.task;
                long startTime = info.startTime;

                // An experience whose task id is in dislikeAppIds is dropped without being judged,
                // and the queue moves on.
                if (AppSessionManager.dislikeAppIds.contains(task.id)) {
                    AppSessionManager.clearExperience();
                    processDownloadQueue();
                } else {
                    long experienceLength = System.currentTimeMillis() - startTime;
                    if (task.experienceTime <= 0) {
                        task.experienceTime = MyApplication.userInfo.detectInterval;
                    }
                    L.i("item.experienceTime=" + task.experienceTime);

                    // task.experienceTime is in seconds, the elapsed time in milliseconds. With 60 and a
                    // start 45 s ago, 45000 < 60000, so the fail dialog is shown.
                    if (experienceLength >= task.experienceTime * 1000) {
                        Analytics.logEvent(this, "e_experienceSuccess");
                        showProgress();
                        // PointsSyncCallback receives the task once the server sync answers.
                        YqzqApi.syncTask(task, new PointsSyncCallback(this, this, task));
                    } else {
                        Analytics.logEvent(this, "e_experienceFail");
                        UIUtils.showToast("体验时间不够，请重新体验");
                        MessageDialog.showConfirm(this, "　　您的体验时间不足，未能得到金币奖励。请继续体验以便得到本次任务奖励。",
                                "不要奖励了", "体验拿金币", new MainConfirmDialogListener(this, task));
                    }

                    // Clearing the experience after either outcome means it is judged only once.
                    AppSessionManager.clearExperience();
                }
            }
        } else {

            // Queued downloads go ahead directly when prompts are off. Otherwise they wait for
            // checkTasks.
            if (!promptEnabled) {
                processDownloadQueue();
            }

            try {
                View topChild = contentFrame.getChildAt(contentFrame.getChildCount() - 1);

                // Tells the top page it is visible again. The catch covers an empty contentFrame.
                if (topChild instanceof PageActionListener) {
                    ((PageActionListener) topChild).onShow();
                }
            } catch (Exception ex) {
            }
        }

        for (Dialog dialog : dialogs) {
            dialog.show();
        }
    }

    /**
     * onCreate and onRestoreInstanceState parse these strings with JsonUtils.getJson, so the
     * toString of each object must produce JSON that class can read. A top DetailView adds its own
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (AppSessionManager.deviceAccount != null) {
            outState.putString("LocalConfig", AppSessionManager.deviceAccount
                    .toString());
        }
        if (MyApplication.userInfo != null) {
            outState.putString("config", MyApplication.userInfo.toString());
        }
        if (downloadTasks.size() > 0) {
            String[] infos = new String[downloadTasks.size()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = downloadTasks.get(i).toString();
            }
            outState.putStringArray("downloadTaskInfo", infos);
        }
        View view = contentFrame.getChildAt(contentFrame.getChildCount() - 1);
        if (view instanceof DetailView) {
            ((DetailView) view).saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.w("onStart");
    }

    @Override
    protected void onStop() {
        // Blocks processDownloadQueue until onResume clears the flag.
        stopped = true;
        super.onStop();
    }
}
