/*
 * Sets up the SDK application at startup. It picks external storage when present, or else the
 * app's internal cache directory, for the image cache, crash logs and app downloads. It records
 * that choice in storageReady, applies the config, starts analytics and the image manager, and
 * finally starts an InitThread.
 */
package kf156.application;

import android.os.Environment;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.BaseAppConfig;
import com.xd.sdk.BaseApplication;
import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.utils.FileUtils;

import unnamed.Analytics;

public class MyApplication extends BaseApplication {
	/* 是否可读写外部存储 */
	public static boolean storageReady = true;
	
	public static UserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate(this);

		BaseAppConfig config = new BaseAppConfig();
		config.Debug = false;

		// External storage gets a shared folder tree with cache, log and app subfolders.
		if (FileUtils.hasExternalStorage()) {
			/* 如果有外部存储 */
			storageReady = true;
			/* 设置图片缓存路径 */

			config.ImageCachedPath = Environment.getExternalStorageDirectory()
					+ "/zqb/cache/";
			config.CrashLogPath = Environment.getExternalStorageDirectory()
					+ "/zqb/log/";
			/* 设置默认的app下载路径，在SD下面 */
			AppDownloadManager.init(Environment.getExternalStorageDirectory()
					+ "/zqb/app/");

		} else {
			// Without external storage, everything goes under the private cache directory.
			storageReady = false;
			// 获取缓存目录
			/* 先使用手机空间，并没有测量手机空间是不是足够 */
			/* 设置分配空间在手机上 */
			String cacheDir = this.getCacheDir().getPath();
			config.ImageCachedPath = cacheDir + "/zqb/cache/";
			config.CrashLogPath = cacheDir;
			AppDownloadManager.init(cacheDir);

		}

		// 设置缓存路径
		super.onSetConfig(config);

		Analytics.init();
		Analytics.start();

		getImageManager();// 初始化加载图片能力

		new InitThread(this).start();
	}

}
