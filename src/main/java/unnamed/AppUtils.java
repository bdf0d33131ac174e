package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;

/**
 * Small helpers around packages, intents and content URIs.
 */
public final class AppUtils {

	public static boolean isActivityDestroyed(Activity activity) {
		return activity.isFinishing() || activity.isDestroyed();
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The home screens and the system UI: being there does not count as leaving a task app.
	 */
	public static boolean isIgnoredPackage(Context context, String packageName) {
		if ("android".equals(packageName) || "com.android.systemui".equals(packageName))
			return true;
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			if (packageName.equals(info.activityInfo.packageName))
				return true;
		}
		return false;
	}

	/**
	 * Outside an activity the intent starts a new task.
	 */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openUrl(Context context, String url) {
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Null when the content cannot be opened.
	 */
	public static InputStream openInputStream(Context context, Uri uri) {
		try {
			return context.getContentResolver().openInputStream(uri);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The file path in the "_data" column of the rows that match, or null.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
