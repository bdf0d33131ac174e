/*
 * Builds and shows the update prompt on the splash screen from the update info. It checks whether
 * the installer is already on disk to choose the upgrade button text. The message is the server
 * description, or a default message naming the version. The cancel label depends on whether the
 * update is forced. Button clicks go to UpdateConfirmListener and cancellation goes to
 * UpdateCancelListener, both given the forced flag.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.xd.sdk.utils.UIUtils;

import java.io.File;

import kf156.application.MyApplication;
import unnamed.Analytics;
import unnamed.UpdateInfo;

final class UpdateDialogRunnable implements Runnable {
	final SplashActivity activity;
	private final UpdateInfo update;

	UpdateDialogRunnable(SplashActivity activity, UpdateInfo update) {
		this.activity = activity;
		this.update = update;
	}

	@Override
	public final void run() {
		boolean forceUpgrade = update.forced;
		String url = update.downloadUrl;
        DialogInterface.OnClickListener upgradeListener =
                new UpdateConfirmListener(this, update, url, forceUpgrade);
		// Files are kept under zqb/app on external storage when storage is ready, or in the app
		// cache directory otherwise. For example, version 2.1 is checked as <external
		// storage>/zqb/app/<app name>_2.1.apk.
		String saveDir = MyApplication.storageReady ? Environment
				.getExternalStorageDirectory()
				+ "/zqb/app/"
				: MyApplication.getContext().getCacheDir().getAbsolutePath() + "/";
		StringBuilder fileBuilder = new StringBuilder(
				activity.getString(R.string.app_name));
		fileBuilder.append("_").append(update.versionName);
		String fileName = fileBuilder.toString();
		String savePath = saveDir + fileName + ".apk";
		String upgradeText;
		// 安装包已下载过时无需再消耗流量
		if (new File(savePath).exists()) {
			upgradeText = "免流量升级";
		} else {
			upgradeText = "升级";
		}
		String content;
		if (TextUtils.isEmpty(update.description)) {
			StringBuilder updateBuilder = new StringBuilder("当前有新版本");
            // A missing version name leaves only the prefix and the fixed text, while version 2.1
            // inserts " v2.1 " between them.
            String versionText = TextUtils.isEmpty(update.versionName) ? "" : " v" + update.versionName + " ";
            content = updateBuilder.append(versionText)
					.append(
							"发布，建议大家即时更新，新版本会增加更多的金币任务，也会提高软件的应用体验。")
					.toString();
		} else {
			content = update.description;
		}
        String cancelText;
        if (forceUpgrade) {
            cancelText = "退出";
        } else {
            cancelText = "取消";
        }
		UIUtils.alert(activity, content, upgradeText, cancelText,
				upgradeListener, new UpdateCancelListener(this,
						forceUpgrade));
		Analytics.logEvent(activity, "p_update_dialog");
	}
}
