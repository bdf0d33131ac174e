/*
 * Exercises AppDbHelper on Robolectric's application context. Rows built by app() are inserted,
 * read back by package name, updated and listed. The second test writes a version 1 "zqb" database
 * by hand, so that opening AppDbHelper runs its upgrade over existing rows.
 */
package cn.eltelio.lockscreen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.InstalledApp;

/**
 * The installed-app table: rows written, found, updated, listed as unsynced, and upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {

	/**
	 * versionCode 3 and activeId 101 are fixed, so a read-back row can be compared field by field;
	 * the name is derived from the package.
	 */
	private static InstalledApp app(String pkg, int type, boolean uploaded) {
		InstalledApp a = new InstalledApp();
		a.appName = pkg + " app";
		a.packageName = pkg;
		a.versionCode = 3;
		a.type = type;
		a.uploaded = uploaded;
		a.activeId = 101;
		return a;
	}

	@Test
	public void rowsAreWrittenFoundUpdatedAndListed() {
		AppDbHelper db = new AppDbHelper(RuntimeEnvironment.getApplication());
		db.insertEntry(app("com.example.a", 0, true));
		db.insertEntry(app("com.example.b", 1, false));

		InstalledApp a = db.findByPackage("com.example.a");
		assertEquals("com.example.a app", a.appName);
		assertEquals(3, a.versionCode);
		assertEquals(101, a.activeId);
		assertTrue(a.uploaded);
		// An unknown package gives null, not an empty row.
		assertNull(db.findByPackage("com.example.none"));

		a.success = true;
		a.uploaded = false;
		db.updateEntry(a);
		assertTrue(db.findByPackage("com.example.a").success);

		// Both rows count as unsynced: b was inserted with uploaded false, and a was set to false
		// just before updateEntry.
		ArrayList<InstalledApp> unsynced = AppDbHelper.cursorToList(db.queryUnsynced());
		assertEquals(2, unsynced.size());
		ArrayList<InstalledApp> byType = AppDbHelper.cursorToList(db.queryAllByType());
		// b, of type 1, comes before a, of type 0, in queryAllByType.
		assertEquals("com.example.b", byType.get(0).packageName);
		db.close();
	}

	@Test
	public void versionOneRowsGainSuccessFromDownloadedOnUpgrade() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zqb"), null);
		// The old schema has dp and dl columns and no success or activeId column.
		old.execSQL("create table app(_id integer primary key autoincrement, an text, pn text, vi integer, tp integer,"
				+ " up bit, dp bit, dl bit)");
		// After the upgrade success follows dp: A (dp 1) reads true and B (dp 0) reads false, and
		// activeId, absent before, reads 0.
		old.execSQL("insert into app(an, pn, vi, tp, up, dp, dl) values ('A', 'com.example.a', 1, 0, 1, 1, 0)");
		old.execSQL("insert into app(an, pn, vi, tp, up, dp, dl) values ('B', 'com.example.b', 1, 0, 1, 0, 0)");
		old.setVersion(1);
		old.close();

		AppDbHelper db = new AppDbHelper(context);
		assertTrue(db.findByPackage("com.example.a").success);
		assertFalse(db.findByPackage("com.example.b").success);
		assertEquals(0, db.findByPackage("com.example.b").activeId);
		db.close();
	}
}
