/*
 * Keeps a SQLite table of app records, one row per InstalledApp, looked up by package name.
 * buildValues and cursorToEntry are the two halves of the mapping: the first writes fields by
 * column name, the second reads them back by the fixed column positions that onCreate lays down.
 * The single SQLiteDatabase in the field is shared by all methods. The constructor opens it,
 * close() nulls it, and each query or write reopens it lazily. Cursors handed out belong to the
 * caller to close, except those passed through cursorToList.
 */
package cn.eltelio.lockscreen.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import unnamed.InstalledApp;

public final class AppDbHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	/**
	 * Booleans are stored as 1 or 0 in the bit columns; cursorToEntry turns any positive value
	 * back into true.
	 */
	private static ContentValues buildValues(long activeId, String appName,
			String packageName, int versionCode, int type, boolean upload,
			boolean downloaded, boolean sdInstall, boolean success) {
		ContentValues values = new ContentValues();
		values.put("aid", activeId);
		values.put("an", appName);
		values.put("pn", packageName);
		values.put("vi", versionCode);
		values.put("tp", type);
		values.put("up", upload ? 1 : 0);
		values.put("dp", downloaded ? 1 : 0);
		values.put("dl", sdInstall ? 1 : 0);
		values.put("su", success ? 1 : 0);
		return values;
	}

	/**
	 * Walks every row from the first and closes the cursor afterwards, so the caller must not use
	 * it again; a null or empty cursor gives an empty list.
	 */
	public static ArrayList<InstalledApp> cursorToList(Cursor c) {
		ArrayList<InstalledApp> entries = new ArrayList<InstalledApp>();
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				entries.add(cursorToEntry(c));
				c.moveToNext();
			}
			c.close();
		}
		return entries;
	}

	/**
	 * Reads by position, not by name, so it relies on the column order of onCreate: index 0 is _id
	 * and is skipped, 1 is the name and 9 is aid; adding or reordering columns without changing
	 * these indexes would shift every field.
	 */
	private static InstalledApp cursorToEntry(final Cursor c) {
		InstalledApp app = new InstalledApp();
		app.appName = c.getString(1);
		app.packageName = c.getString(2);
		app.versionCode = c.getInt(3);
		app.type = c.getInt(4);
		app.uploaded = c.getInt(5) > 0;
		app.downloaded = c.getInt(6) > 0;
		app.sdInstall = c.getInt(7) > 0;
		app.success = c.getInt(8) > 0;
		app.activeId = c.getLong(9);
		return app;
	}

	public AppDbHelper(Context context) {
		// Opening the writable database here runs onCreate on a fresh install, or onUpgrade when
		// the stored version is below 4, before any other method runs.
		super(context, "zqb", null, 4);
		database = getWritableDatabase();
	}

	private Cursor queryByPackage(final String packageName) {
		if (database == null)
			database = getWritableDatabase();
		// A null return makes existsByPackage report false and findByPackage return null.
		if (!database.isOpen())
			return null;
		return database.rawQuery("select * from app where pn=?",
				new String[] { packageName });
	}

	public final Cursor queryUnsynced() {
		if (database == null)
			database = getWritableDatabase();
		if (!database.isOpen())
			return null;
		// Selects rows whose upload flag was stored as 0, that is, entries saved with uploaded
		// false.
		return database.rawQuery("select * from app where up=?",
				new String[] { "0" });
	}

	public final void insertEntry(final InstalledApp app) {
		ContentValues values = buildValues(app.activeId, app.appName, app.packageName, app.versionCode, app.type,
				app.uploaded, app.downloaded, app.sdInstall, app.success);
		try {
			if (database == null)
				database = getWritableDatabase();

			if (database.isOpen())
				database.insert("app", null, values);

		} catch (Exception e) {
			// Insert failures are only printed; the caller gets no signal that the row is missing.
			e.printStackTrace();
		}
	}

	public final boolean existsByPackage(String packageName) {
		boolean exists = false;
		Cursor c = queryByPackage(packageName);
		if (c != null) {
			exists = c.getCount() > 0;
			c.close();
		}
		return exists;
	}

	public final Cursor queryAllByType() {
		Cursor cursor = null;
		if (database == null)
			database = getWritableDatabase();
		if (database.isOpen())
			cursor = database.rawQuery("select * from app ORDER BY tp DESC", null);
		return cursor;
	}

	public final InstalledApp findByPackage(String packageName) {
		Cursor c = queryByPackage(packageName);
		if (c != null) {
			// If the package was inserted more than once, only the first matching row is read.
			if (c.getCount() > 0) {
				c.moveToFirst();
				InstalledApp app = cursorToEntry(c);
				c.close();
				return app;
			} else {
				c.close();
			}
		}
		return null;
	}

	public final synchronized void updateEntry(final InstalledApp app) {
		String packageName = app.packageName;
		ContentValues values = buildValues(app.activeId, app.appName, app.packageName, app.versionCode, app.type,
				app.uploaded, app.downloaded, app.sdInstall, app.success);
		try {
			if (database == null)
				database = getWritableDatabase();

			// Both this method and close() hold the helper's lock, so close() cannot null or close
			// the database in the middle of an update; an update after it opens the database again.
			synchronized (database) {
				if (database.isOpen())
					database.update("app", values, "pn=?",
							new String[] { packageName });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized void close() {
		if (database != null) {
			synchronized (database) {
				if (database.isOpen())
					database.close();
				// Clearing the field lets the next query or write reopen the database through
				// getWritableDatabase.
				database = null;
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		database = db;
		StringBuilder b = new StringBuilder();
		b.append(" create table app(");
		b.append("_id integer primary key autoincrement,"); // 0
		b.append("an text,"); // 1
		b.append("pn text,"); // 2
		b.append("vi integer,"); // 3
		b.append("tp integer,"); // 4
		b.append("up bit,"); // 5
		b.append("dp bit,"); // 6
		b.append("dl bit,"); // 7
		b.append("su bit,"); // 8
		b.append("aid integer"); // 9
		b.append(") ");
		db.execSQL(b.toString());
	}

	/**
	 * Runs a query that returns no rows just to read the column layout of app; -1 means the column
	 * is missing or the query failed.
	 */
	private static int columnIndex(SQLiteDatabase db, String columnName) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM app LIMIT 0", null);
			if (cursor != null)
				return cursor.getColumnIndex(columnName);
			return -1;
		} catch (Exception e) {
			return -1;
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps through schema versions until newVersion is reached; from 1, for example, it adds
		// su, moves to case 2, adds aid and jumps to 4.
		int version = oldVersion;
		while (version < newVersion) {
			switch (version) {
			case 1:
				db.execSQL("ALTER TABLE app ADD COLUMN su bit");
				// Rows downloaded before the su column existed are counted as successful.
				db.execSQL("UPDATE app SET su = 1 WHERE dp = 1");
				version = 2;
				continue;
			case 2:
				db.execSQL("ALTER TABLE app ADD COLUMN aid integer");
				break;
			case 3:
				// An id column past position 1 marks a table whose layout differs; that table is
				// rebuilt with the current columns and the old rows are copied across by position,
				// otherwise only aid is added.
				if (columnIndex(db, "id") > 1) {
					StringBuilder b = new StringBuilder();
					db.execSQL("ALTER TABLE app RENAME TO app_tmp");
					b.setLength(0);
					b.append(" create table app(");
					b.append("_id integer primary key autoincrement,"); // 0
					b.append("an text,"); // 1
					b.append("pn text,"); // 2
					b.append("vi integer,"); // 3
					b.append("tp integer,"); // 4
					b.append("up bit,"); // 5
					b.append("dp bit,"); // 6
					b.append("dl bit,"); // 7
					b.append("su bit,"); // 8
					b.append("aid integer"); // 9
					b.append(") ");
					db.execSQL(b.toString());
					db.execSQL("insert into app select * from app_tmp");
					db.execSQL("DROP TABLE IF EXISTS app_tmp");
				} else {
					db.execSQL("ALTER TABLE app ADD COLUMN aid integer");
				}
				break;
			default:
				continue;
			}
			// versions 2 and 3 are brought straight to the current schema
			version = 4;
		}
	}
}
