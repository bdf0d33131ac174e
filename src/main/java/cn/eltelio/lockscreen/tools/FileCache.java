/*
 * Caches task detail responses as one file per task id in a data folder under the image cache
 * path. refresh asks YqzqApi for a task's details, and CacheSaveCallback hands the response to
 * saveData. loadData later reads the file back, passes it through EncryptHelpr.decrypt and maps it
 * to AppInfo. The enabled flag gates saving, refreshing and loading, but hasData and deleteData
 * work regardless of it.
 */
package cn.eltelio.lockscreen.tools;

import com.xd.sdk.images.ImageManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kf156.application.MyApplication;

import unnamed.AppInfo;
import unnamed.YqzqApi;
import unnamed.JsonMapper;

public final class FileCache {

	private static boolean enabled = true;

	private static final String cacheDir = ImageManager.getImageCachedPath() + "data/";

	static {
		// Creates the folder once, at class load, so later file creation does not fail on a
		// missing parent.
		File dir = new File(cacheDir);
		if (!dir.exists())
			dir.mkdirs();
	}

	public static boolean hasData(long taskId) {
		File file = new File(dataPath(taskId));
		return file.exists();
	}

	public static boolean saveData(long taskId, String data) {
		boolean success = false;
		try {
			if (!enabled || data == null)
				return false;

			File tmp = new File(tempPath(taskId));
			File target = new File(dataPath(taskId));
			if (target.exists())
				target.delete();
			if (tmp.exists())
				tmp.delete();
			// The data is written under the .tmp name and renamed to .data only once it is fully
			// written, so hasData never sees a half-written file; a failed create or rename
			// returns false.
			if (tmp.createNewFile()) {
				try (FileOutputStream outStream = new FileOutputStream(tmp)) {
					outStream.write(data.getBytes("UTF-8"));
				}
				success = tmp.renameTo(target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public static void refresh(long taskId) {
		if (!enabled)
			return;
		YqzqApi.getTaskDetail(taskId, new CacheSaveCallback(MyApplication
				.getContext(), taskId));
	}

	public static boolean deleteData(long taskId) {
		boolean success = false;
		try {
			File tmp = new File(tempPath(taskId));
			File target = new File(dataPath(taskId));
			// True only when a .data file existed and was removed; the .tmp file is cleaned up
			// without affecting the result.
			success = target.exists() ? target.delete() : false;
			if (tmp.exists())
				tmp.delete();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static AppInfo loadData(long taskId) {
		if (!enabled)
			return null;
		// Stays null on a missing file or on any read, decrypt or parse error.
		AppInfo data = null;
		if (hasData(taskId)) {
			File file = new File(dataPath(taskId));
			try (FileInputStream fis = new FileInputStream(file);
					DataInputStream dis = new DataInputStream(fis)) {
				byte[] buffer = new byte[dis.available()];
				dis.readFully(buffer);
				String json = EncryptHelpr.decrypt(new String(buffer, "UTF-8"));
				JsonMapper mapper = new JsonMapper();
				data = mapper.fromJson(json, AppInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * For task 42 this gives the cache folder followed by 42.data.
	 */
	private static String dataPath(long taskId) {
		StringBuilder b = new StringBuilder();
		b.append(cacheDir);
		b.append(taskId);
		b.append(".data");
		return b.toString();
	}

	private static String tempPath(long taskId) {
		StringBuilder b = new StringBuilder();
		b.append(cacheDir);
		b.append(taskId);
		b.append(".tmp");
		return b.toString();
	}
}
