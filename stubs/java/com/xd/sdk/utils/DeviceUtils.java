package com.xd.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xd.sdk.BaseApplication;

/**
 * Stand-in for the xd SDK's device facts, read from Build, the package manager, the connectivity,
 * telephony and Wi-Fi services of the application context. An identifier that the system withholds
 * (a missing permission) comes back as "", one that the device lacks as null.
 */
public final class DeviceUtils {

	/** Identity and connection of this device. */
	public static final class DeviceInfo {
		public String imei;
		public String imsi;
		public String mac;
		public String manufacturer;
		public String model;
		/** As getConnectType(). */
		public String networkType;
		public int sdkVersion;
	}

	/** The mobile data connection's kind, e.g. "LTE"; "" when the connection is not mobile data. */
	public static final class MobileNetworkInfo {
		public String NetwrokType;
	}

	private DeviceUtils() {
	}

	private static Context context() {
		return BaseApplication.getContext();
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo network = activeNetwork(context());
		return network != null && network.isConnected();
	}

	/** The active connection's name, e.g. "WIFI" or "MOBILE"; "" when offline. */
	public static String getConnectType() {
		NetworkInfo network = activeNetwork(context());
		if (network == null || !network.isConnected())
			return "";
		int type = network.getType();
		return type == ConnectivityManager.TYPE_WIFI ? "WIFI"
				: type == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : String.valueOf(network.getTypeName());
	}

	public static MobileNetworkInfo getMobileNetworkInfo(Context context) {
		NetworkInfo network = activeNetwork(context);
		MobileNetworkInfo info = new MobileNetworkInfo();
		info.NetwrokType = network != null && network.getType() == ConnectivityManager.TYPE_MOBILE
				? network.getSubtypeName() : "";
		return info;
	}

	public static String getIMEI() {
		try {
			return telephony().getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static DeviceInfo getDeviceInfo() {
		DeviceInfo info = new DeviceInfo();
		info.imei = getIMEI();
		try {
			info.imsi = telephony().getSubscriberId();
		} catch (SecurityException e) {
			info.imsi = "";
		}
		try {
			info.mac = ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (SecurityException e) {
			info.mac = "";
		}
		info.manufacturer = Build.MANUFACTURER;
		info.model = Build.MODEL;
		info.networkType = getConnectType();
		info.sdkVersion = Build.VERSION.SDK_INT;
		return info;
	}

	public static int getAppVersionCode() {
		try {
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** True when Build describes an emulator image (generic/sdk builds, goldfish/ranchu, Genymotion). */
	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.equals("google_sdk")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
	}
}
