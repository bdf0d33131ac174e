package com.xd.sdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the xd SDK's file helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** True when external storage is mounted for reading and writing. */
	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean fileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes everything inside dir, and dir itself when deleteSelf is set. */
	public static void deleteDir(File dir, boolean deleteSelf) {
		File[] children = dir.listFiles();
		if (children != null)
			for (File child : children)
				deleteDir(child, true);
		if (deleteSelf)
			dir.delete();
	}
}
