package com.xd.sdk;

/**
 * Stand-in for the xd SDK's application settings, which the app fills in and hands to
 * BaseApplication.onSetConfig: the log switch and the image cache and crash log folders.
 */
public class BaseAppConfig {

	public boolean Debug;

	public String ImageCachedPath;

	public String CrashLogPath;
}
