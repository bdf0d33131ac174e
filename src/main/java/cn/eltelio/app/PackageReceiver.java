/*
 * Keeps a local database record of each app in step with package added, removed and replaced
 * broadcasts, and passes the change on to the main screen. onReceive strips the scheme from the
 * intent's data to get the package name. refreshAppRecord then loads or creates the InstalledApp
 * row, fills in label, version and removal flag, links it to a matching download task, and inserts
 * or updates it. Added and replaced packages also trigger a custom installed broadcast that
 * carries the same data Uri. The notifyUi flag, fixed at construction, decides whether
 * MainActivity is told and whether the receiver acts at all while MainActivity is running.
 */
package cn.eltelio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.AppDbHelper;
import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;

import unnamed.InstalledApp;

public class PackageReceiver extends BroadcastReceiver {
	/**
	 * True for the instance that updates the UI. The no-argument constructor leaves it false, so
	 * that instance does nothing while MainActivity.running is set.
	 */
	private boolean notifyUi;

	public PackageReceiver() {
	}

	public PackageReceiver(boolean notifyUi) {
		this.notifyUi = notifyUi;
	}

	/**
	 * Returns the record after writing it. needUpdate is set only when a row already existed, so a
	 * new package is inserted and a known one is updated in place.
	 */
	private InstalledApp refreshAppRecord(Context context, String pkg, boolean installed) {
		// The shared database helper is created lazily here, so the receiver works even when
		// nothing else has opened it yet.
		if (AppSessionManager.appDatabase == null) {
			AppSessionManager.appDatabase = new AppDbHelper(context);
		}
		InstalledApp info = AppSessionManager.appDatabase.findByPackage(pkg);
		boolean needUpdate = false;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		// The lookup fails for a package that has just been removed. packageInfo then stays null,
		// and the label and version code are left as stored.
		try {
			packageInfo = pm.getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null) {
			info = new InstalledApp();
			info.packageName = pkg;
			info.removed = false;
			info.checked = false;
			info.uploaded = false;
		} else {
			needUpdate = true;
		}
		// The label is filled in only when none is stored, so an existing name is kept even if the
		// app's label changes.
		if (packageInfo != null && TextUtils.isEmpty(info.appName)) {
			info.appName = (String) pm.getApplicationLabel(packageInfo.applicationInfo);
		}
		info.removed = !installed;
		// Every add, remove or replace clears uploaded, whatever its earlier value.
		info.uploaded = false;
		if (installed) {
			// The first download task whose packageName matches wins; a taskId of 0 means no task
			// matched.
			long taskId = 0;
			if (AppDownloadManager.getTasks() != null) {
				for (AppDownloadTaskInfo task : AppDownloadManager.getTasks()) {
					if (info.packageName.equals(task.packageName)) {
						taskId = task.id;
						break;
					}
				}
			}
			
			// A matching task stores its id and sets state 2. Without one, state becomes 3 only
			// for the UI-notifying receiver once the session is initialized; otherwise state keeps
			// its loaded or default value.
			if (taskId > 0) {
				info.activeId = taskId;
				info.state = 2;
			} else if (notifyUi && AppSessionManager.initialized) {
				info.state = 3;
			}
		}
		if (packageInfo != null) {
			info.versionCode = packageInfo.versionCode;
		}
		if (needUpdate) {
			AppSessionManager.appDatabase.updateEntry(info);
		} else {
			AppSessionManager.appDatabase.insertEntry(info);
		}
		return info;
	}

	private static void sendInstalledBroadcast(Context context, Uri data) {
		Intent intent = new Intent("cn.eltelio.zqb.installed");
		intent.setData(data);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// While MainActivity runs, only the instance built with notifyUi true handles package
		// broadcasts.
		if (MainActivity.running && !notifyUi) {
			return;
		}
		// Package broadcasts carry data such as "package:com.example.app". Everything after the
		// first colon is kept, so the example yields "com.example.app". A null data string leaves
		// pkg null.
		String pkg = intent.getDataString();
		if (pkg != null) {
			int pos = pkg.indexOf(':');
			if (pos != -1) {
				pkg = pkg.substring(pos + 1);
			}
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			InstalledApp appInfo = refreshAppRecord(context, pkg, true);
			sendInstalledBroadcast(context, intent.getData());
			if (notifyUi && MainActivity.instance != null) {
				MainActivity.instance.updateLocalApp(appInfo, true);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			InstalledApp appInfo = refreshAppRecord(context, pkg, false);
			if (notifyUi && MainActivity.instance != null) {
				MainActivity.instance.updateLocalApp(appInfo, false);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			// A replace marks the record installed and sends the installed broadcast, but it does
			// not call MainActivity.
			refreshAppRecord(context, pkg, true);
			sendInstalledBroadcast(context, intent.getData());
		}
	}
}
