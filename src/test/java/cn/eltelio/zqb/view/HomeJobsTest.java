/*
 * Drives the home tab of MainActivity, started through Jobs, against the server from
 * Phone.startServer. It checks the task rows and paging, the first-page recommendation on Wi-Fi,
 * and each page of the home pager.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.xd.sdk.download.AppDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;

/**
 * The home tab: its list pages in from the stand-in with icons and points, the first page's
 * recommendation on Wi-Fi, and the home pager's other pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void theListShowsTasksWithIconsAndPointsAndLoadsMorePages() throws Exception {
		Phone.startServer();
		ListView list = Jobs.home(Jobs.start());
		// A new user starts with 0 points.
		assertEquals("0", ((android.widget.TextView) list.findViewById(R.id.points)).getText().toString());
		View row = Jobs.row(list, "记事本");
		assertEquals("记事本\n请体验记事本10秒\n+500积分\n", Phone.text(row));
		Phone.pumpUntil(() -> ((ImageView) row.findViewById(R.id.appIcon)).getDrawable() != null, 5000);
		assertNotNull(((ImageView) row.findViewById(R.id.appIcon)).getDrawable());
		// The adapter holds one extra view besides the footer, so 2 is subtracted while the footer
		// is there: the first page holds 6 tasks.
		assertEquals(6, list.getAdapter().getCount() - 2);

		Jobs.scrollToEnd(list);
		// A scroll to the end loads a second page, 12 tasks in all; position 12 is the twelfth
		// task, after the extra view at position 0.
		Phone.pumpUntil(() -> list.getAdapter().getCount() - 2 == 12, 5000);
		assertEquals("欢乐猜拳", ((unnamed.DownloadTask) list.getItemAtPosition(12)).title);
		assertEquals("下拉加载", ((android.widget.TextView) list.findViewWithTag("moretext")).getText().toString());
		Jobs.scrollToEnd(list);
		// The next scroll loads the last task and removes the footer, so only 1 is subtracted: 13
		// tasks.
		Phone.pumpUntil(() -> list.getFooterViewsCount() == 0, 5000);
		assertEquals(13, list.getAdapter().getCount() - 1);
	}

	@Test
	public void onWifiTheFirstPageRecommendsAppsToTry() throws Exception {
		// Wi-Fi is set before the start, so the first page brings the welcome dialog naming two
		// apps.
		Jobs.wifi();
		Phone.startServer();
		MainActivity main = Jobs.start();
		android.app.Dialog welcome = Jobs.waitDialog("欢迎加入来划屏！");
		assertTrue(Jobs.text(welcome), Jobs.text(welcome).contains("安装“记事本、天气通”体验完成后即可轻松得到800积分奖励!"));
		Jobs.click(welcome, R.id.dialog_negative_button);
		// Its negative button opens the detail page, and both recommended tasks, 101 and 102, are
		// queued in AppDownloadManager.
		Phone.pumpUntil(() -> Jobs.top(main) instanceof DetailView, 5000);
		assertTrue(Phone.text(Jobs.top(main)).contains("简单好用的记事本。"));
		assertNotNull(AppDownloadManager.getTask(101));
		assertNotNull(AppDownloadManager.getTask(102));
	}

	@Test
	public void theHomePagerShowsItsOtherPages() throws Exception {
		Phone.startServer();
		MainActivity main = Jobs.start();
		Jobs.home(main);
		HomeView home = (HomeView) Jobs.top(main);
		// Entry tab - 1 holds the text expected on tab tab; null skips the check for tab 3, which
		// is checked afterwards by the URL its web view loaded.
		String[] shows = {"完善个人资料", "充电宝", null, "意见反馈"};
		for (int tab = 1; tab <= 4; tab++) {
			home.findViewById(home.tabIds[tab]).performClick();
			// 1500 ms of pumping gives each page time to load before its text is read.
			Phone.pump(1500);
			if (shows[tab - 1] != null)
				assertTrue(Phone.text(home), Phone.text(home).contains(shows[tab - 1]));
		}
		WebView square = home.findViewById(R.id.wv_webview);
		assertEquals("http://api1.app.example/Interactive", shadowOf(square).getLastLoadedUrl());
	}
}
