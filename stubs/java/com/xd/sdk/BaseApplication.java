package com.xd.sdk;

import android.app.Application;
import android.content.Context;

import com.xd.sdk.images.ImageManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for the xd SDK's application base: it keeps the application context for static access,
 * applies the app's BaseAppConfig (log switch, image cache folder, crash logs written to
 * CrashLogPath) and hands out the shared ImageManager.
 */
public class BaseApplication extends Application {

	private static Context context;

	private static BaseAppConfig config = new BaseAppConfig();

	private static boolean crashLogSet;

	public static Context getContext() {
		return context;
	}

	public static BaseAppConfig getConfig() {
		return config;
	}

	/** The subclass's onCreate() calls this in place of super.onCreate(). */
	public void onCreate(Context ctx) {
		super.onCreate();
		context = ctx;
	}

	public void onSetConfig(BaseAppConfig appConfig) {
		config = appConfig;
		if (crashLogSet)
			return;
		crashLogSet = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable error) {
				String dir = config.CrashLogPath;
				if (dir != null) {
					new File(dir).mkdirs();
					try {
						PrintWriter out = new PrintWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log"));
						error.printStackTrace(out);
						out.close();
					} catch (IOException e) {
						// the crash is still handed on below
					}
				}
				if (previous != null)
					previous.uncaughtException(thread, error);
			}
		});
	}

	public ImageManager getImageManager() {
		return ImageManager.getInstance();
	}
}
