/*
 * Drives the launch screen. loadData starts a half-second repeating timer task, checks for an
 * emulator and a network, loads or creates the cached LockConfig and fills in missing device ids,
 * then starts two worker threads. tryHosts probes the API hosts three seconds apart until
 * markHostFound stops it. handleConfig saves the session and config, then either shows an update
 * dialog or moves on. enterMainWhenReady opens MainActivity only on its second call.
 */
package cn.eltelio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockConfig;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.ScreenScal;

import java.util.Timer;

import kf156.application.MySplashActivity;

import unnamed.Analytics;
import unnamed.YqzqApi;
import unnamed.UpdateDialog;
import unnamed.UpdateInfo;

public class SplashActivity extends MySplashActivity {

	private boolean emulator;
	private boolean networkAvailable;
	private Timer timer;
	int counter;
	boolean hostFound;
	LockConfig cachedConfig;
	UpdateDialog updateDialog;
	String[] apiHosts = { "http://api1.app.example/", "http://api2.app.example/" };
	private String[] fallbackHosts = { "http://cs1.app.example/" };
	int hostIndex = -1;
	/**
	 * Set when the cached config could not be loaded or had values filled in. handleConfig writes
	 * the config back only when this is true.
	 */
	boolean configChanged = false;
	LinearLayout splashLayout;
	private boolean navigationReady;

	static void showError(SplashActivity activity, String message) {
		activity.showAlert(activity, "错误", message, "退出", null,
				new ExitClickListener(activity),
				new ExitCancelListener(activity));
	}

	static void showMessage(SplashActivity activity, String title,
			String body, String negativeText) {
		activity.showDialog(title, body, null, negativeText);
	}

	// 非强制更新时不阻塞进入主页
	static void showUpdate(SplashActivity activity, String fileName,
			String url, boolean forced) {
		// When the update is optional, enterMainWhenReady is called right away, so the splash can
		// move on while the dialog is still open.
		activity.updateDialog = new UpdateDialog(activity, "版本更新", url,
				fileName, !forced);
		UpdateDownloadListener listener = new UpdateDownloadListener(activity,
				forced);
		activity.updateDialog.setListener(listener);
		activity.updateDialog.show();
		if (!forced) {
			activity.enterMainWhenReady();
		}
	}

	final void onConfigLoaded(UserInfo response) {
		// A null response, as sent by notifyConfigFailed, reaches SplashLayoutRunnable the same
		// way a real one does.
		this.runOnUiThread(new SplashLayoutRunnable(this, response));
	}

	final void showDialog(String title, String body, String positiveText,
			String negativeText) {
		this.runOnUiThread(new UpdateDialogTask(this, title, body, positiveText,
				negativeText));
	}

	// 保存服务器下发的配置，并检查是否需要更新版本
	static void handleConfig(SplashActivity activity, UserInfo info) {
		if (!TextUtils.isEmpty(info.sessionId)) {
			YqzqApi.setSessionId(info.sessionId);
		}
		AppSessionManager.saveHost();
		AppSessionManager.saveUserInfo();
		// Hosts from the server replace the cached ones only when their list is non-empty.
		if (activity.configChanged) {
			if (info.hosts != null && info.hosts.length > 0) {
				activity.cachedConfig.hosts = info.hosts;
			}
			AppSessionManager.deviceAccount = activity.cachedConfig;
			LockConfig.saveConfig(activity, activity.cachedConfig);
		}
		UpdateInfo update = info.updateInfo;
		// && binds tighter than ||, so a forced update always qualifies, while an optional one
		// also needs updates not ignored and a WIFI network. For example, with installed version
		// 10 and an optional version 12 that has a URL, WIFI opens the dialog, and any other
		// network calls enterMainWhenReady.
		if (update != null
				&& update.versionCode > DeviceUtils.getAppVersionCode()
				&& !TextUtils.isEmpty(update.downloadUrl)
				&& (update.forced || !AppSessionManager.isUpdateIgnored()
						&& "WIFI".equals(DeviceUtils.getDeviceInfo().networkType))) {
			activity.runOnUiThread(new UpdateDialogRunnable(activity, update));
		} else {
			activity.enterMainWhenReady();
		}
	}

	static void markHostFound(SplashActivity activity) {
		activity.hostFound = true;
	}

	static void notifyConfigFailed(SplashActivity activity) {
		activity.onConfigLoaded(null);
	}

	static void clearUpdateDialog(SplashActivity activity) {
		activity.updateDialog = null;
	}

	// 依次尝试各个服务器地址，每次间隔3秒，已连通则停止
	static void tryHosts(SplashActivity activity) {
		// With two hosts, the first is tried at once; after a three-second sleep the second is
		// tried unless a host was marked found. The sleep blocks the calling thread, so this must
		// run off the UI thread. An interrupt is printed and the loop goes on.
		String[] hosts = activity.apiHosts;
		boolean first = true;
		for (String host : hosts) {
			if (!first) {
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (activity.hostFound) {
				break;
			}
			YqzqApi.initWithHost(host, new HostCheckCallback(activity,
					activity, host));
			first = false;
		}
	}

	static void openNetworkSettings(SplashActivity activity) {
		try {
			// If starting the wireless-settings screen throws, the splash simply closes.
			activity.startActivity(new Intent(
					"android.settings.WIRELESS_SETTINGS"));
		} catch (Exception e) {
			activity.finish();
		}
	}

	public final void showAlert(Context context, String title, String body,
			String positiveText, String negativeText,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		// The body is rendered as HTML, and its links are clickable through LinkMovementMethod.
		TextView bodyview = new TextView(context);
		bodyview.setMovementMethod(LinkMovementMethod.getInstance());
		if (!TextUtils.isEmpty(body)) {
			bodyview.setText(Html.fromHtml(body));
		}
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int padding = ScreenScal.dip2px(10);
		bodyview.setTextSize(15);
		bodyview.setPadding(padding, 5, padding, 5);
		bodyview.setLayoutParams(param);
		builder.setView(bodyview);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, clickListener);
		}
		if (negativeText != null) {
			// Both buttons share one click listener, which has to tell them apart by the button
			// index it receives.
			builder.setNegativeButton(negativeText, clickListener);
		}
		if (!isFinishing()) {
			builder.setOnCancelListener(cancelListener).show();
		}
	}
	// 第二次调用时才进入主页
	final synchronized void enterMainWhenReady() {
		// The first call only sets the flag; the second starts MainActivity and finishes the
		// splash. synchronized keeps two threads from both seeing the flag unset.
		if (navigationReady) {
			this.startActivity(new Intent(this, MainActivity.class));
			this.finish();
		} else {
			navigationReady = true;
		}
	}

	public SplashActivity() {
		super(0L);
	}

	@Override
	protected final void loadData() {
		sendBroadcast(new Intent("cn.eltelio.zqb.start"));
		Analytics.start();
		Analytics.logEvent(this, "p_splash");
		splashLayout = (LinearLayout) this.findViewById(R.id.splashlayout);

		timer = new Timer();
		// The timer task starts at once and repeats every 500 ms until finish cancels the timer.
		timer.schedule(new SplashTimerTask(this), 0, 500L);
		emulator = DeviceUtils.isEmulator();
		if (!emulator) {
			networkAvailable = DeviceUtils.isNetworkAvailable();
			if (networkAvailable) {

				try {
					// If loading throws, cachedConfig stays null and is rebuilt below with the
					// default hosts.
					cachedConfig = LockConfig.loadConfig(this);
				} catch (Exception e) {
					configChanged = true;
				}
				if (cachedConfig == null) {
					cachedConfig = new LockConfig();
					cachedConfig.hosts = apiHosts;
					configChanged = true;
				} else {
					AppSessionManager.deviceAccount = cachedConfig;
					// Cached hosts override the defaults unless AppSessionManager.isNewUserTask
					// returns true or no hosts are stored.
					if (!AppSessionManager.isNewUserTask()
							&& cachedConfig.hosts != null) {
						apiHosts = cachedConfig.hosts;
					}
				}
				// Each device id is filled only when the config has none and the device reports a
				// value, and each fill marks the config as changed.
				if (TextUtils.isEmpty(cachedConfig.imei)) {
					String imei = DeviceUtils.getDeviceInfo().imei;
					if (!TextUtils.isEmpty(imei)) {
						cachedConfig.imei = imei;
						configChanged = true;
					}
				}
				if (TextUtils.isEmpty(cachedConfig.imsi)) {
					String imsi = DeviceUtils.getDeviceInfo().imsi;
					if (!TextUtils.isEmpty(imsi)) {
						cachedConfig.imsi = imsi;
						configChanged = true;
					}
				}
				if (TextUtils.isEmpty(cachedConfig.mac)) {
					String mac = DeviceUtils.getDeviceInfo().mac;
					if (!TextUtils.isEmpty(mac)) {
						cachedConfig.mac = mac;
						configChanged = true;
					}
				}
				AppSessionManager.initState();
				new SplashInitThread(this).start();
				new SplashStartThread(this).start();
			}
		}
	}

	@Override
	protected final void onSplashFinished() {
		if (emulator) {
			// On an emulator only the exit dialog is shown, and enterMainWhenReady is not called.
			this.showDialog("提示", "请用手机登录挣钱吧", null, "退出");
		} else {
			if (!networkAvailable) {
				this.showDialog("无网络连接", "请先打开手机的WIFI/3G/2G网络，再重新启动挣钱吧",
						"设置网络", "退出");
			}
			enterMainWhenReady();
		}
	}

	@Override
	public void finish() {
		if (timer != null) {
			// Cancelling here stops the repeating timer task, and nulling the field makes a second
			// finish call skip this step.
			timer.cancel();
			timer = null;
		}
		super.finish();
	}
}
