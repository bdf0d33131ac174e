package unnamed;

import android.content.Context;

import com.xd.sdk.utils.DeviceUtils;

import kf156.application.MyApplication;

/**
 * Tells the user once per version that the server offers a newer version of the app; the tap
 * opens the app, which offers the update.
 */
public final class UpdateNotificationTask extends NotificationTask {
	private int notifiedVersion;

	public UpdateNotificationTask(Context context) {
		super(context, 284284, 60 * 60 * 1000L);
	}

	@Override
	void check() {
		UpdateInfo update = MyApplication.userInfo == null ? null : MyApplication.userInfo.updateInfo;
		if (update != null && update.versionCode > DeviceUtils.getAppVersionCode()
				&& update.versionCode != notifiedVersion) {
			notifiedVersion = update.versionCode;
			show("发现新版本 v" + update.versionName + "，点击升级");
		}
	}
}
