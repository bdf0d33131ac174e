/*
 * Fills the catalogue with ten more apps whose titles contain the keyword, then drives the search
 * screen against them. It checks that an empty keyword is refused, that the first page and the
 * paging footer appear, and that a second page loads when scrolled. It then checks that a row's
 * button acts on the download manager. Finally, opening a result finishes the search and sends its
 * result back to the main screen, which then shows that app's page.
 */
package cn.eltelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.xd.sdk.download.AppDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.eltelio.zqb.view.Jobs;
import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Search: a keyword lists pages of results whose rows act like other app rows, a chosen result
 * opens its page; an empty keyword is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Test
	public void aKeywordListsPagesOfResultsThatActLikeOtherRows() throws Exception {
		StandInServer server = Phone.startServer();
		// Ids 201 to 210 give ten copies; with app 101 itself, eleven apps match "记事本".
		for (long id = 201; id <= 210; id++) { // more apps of that name in the catalogue
			// deepCopy keeps each added entry separate from app 101, which stays unchanged.
			JsonObject app = server.state().tasks.get(101L).deepCopy();
			app.addProperty("id", id);
			app.addProperty("tt", "记事本" + id);
			server.state().tasks.put(id, app);
		}
		MainActivity main = Jobs.start();
		Jobs.home(main);
		Jobs.top(main).findViewById(R.id.search).performClick();
		Activity next;
		// The assignment in the condition does the work: it starts queued activities until the
		// search screen comes up.
		while (!((next = Phone.startNext()) instanceof SearchActivity))
			;
		SearchActivity search = (SearchActivity) next;
		EditText keyword = search.findViewById(R.id.keywordinput);
		search.findViewById(R.id.search).performClick();
		// An empty keyword only sets an error on the field.
		assertEquals("请输入要搜索的应用关键词", keyword.getError().toString());

		keyword.setText("记事本");
		search.findViewById(R.id.search).performClick();
		ListView results = search.findViewById(R.id.list);
		Phone.pumpUntil(() -> results.getAdapter() != null, 5000);
		// ListView.getCount includes footers, so this is 10 results on the first page plus the
		// loading footer.
		assertEquals(10 + 1, results.getCount());
		// searching again shows the new results under one footer
		Object before = results.getAdapter();
		search.findViewById(R.id.search).performClick();
		Phone.pumpUntil(() -> results.getAdapter() != before, 5000);
		assertEquals(1, results.getFooterViewsCount());
		Jobs.scrollToEnd(results);
		// Scrolling to the end loads the next page; the footer goes once there is no more, leaving
		// 10 + 1 = 11 results.
		Phone.pumpUntil(() -> results.getFooterViewsCount() == 0, 5000);
		assertEquals(11, results.getCount());

		Jobs.row(results, "记事本205").findViewById(R.id.appButton).performClick();
		assertNotEquals(-1, AppDownloadManager.getAppState(205));
		Jobs.open(results, "记事本");
		assertTrue(search.isFinishing());
		ShadowActivity.IntentForResult asked;
		// Skips the activities started for a result until the one with request code 2, then
		// delivers the search's result to the main screen by hand.
		while ((asked = shadowOf(main).getNextStartedActivityForResult()).requestCode != 2)
			;
		shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		Phone.pumpUntil(() -> Phone.text(Jobs.top(main)).contains("简单好用的记事本。"), 5000);
		assertTrue(Phone.text(Jobs.top(main)).contains("下载安装并体验10秒即可获得积分。"));
	}
}
