/*
 * Tests the More tab's feedback page against the server's feedback list. Before each test,
 * openFeedback starts the server and the app, opens the page and pumps briefly. The first test
 * sends feedback, then writes a reply into the server's stored record and checks that the page
 * shows it after reopening. The second opens the history list through the cancel button, first
 * empty, then with twelve seeded records shown ten at a time behind a load-more footer.
 */
package cn.eltelio.app;

import static cn.eltelio.zqb.view.MoreJobsTest.dialogText;
import static cn.eltelio.zqb.view.MoreJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.zqb.view.MorePanel;
import kf156.application.MyApplication;
import standin.device.Phone;
import standin.server.StandInServer;

/**
 * Feedback from the More tab: sending one, seeing the last record with its reply, and the history
 * list with its pages and its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

	private StandInServer server;
	private MorePanel more;

	@Before
	public void openFeedback() throws Exception {
		server = Phone.startServer();
		more = start().managerView;
		more.findViewById(R.id.item_feedback).performClick();
		// Gives the page time to load its last record before the tests check it.
		Phone.pump(300);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void feedbackIsSentAndItsReplyShown() {
		View record = more.findViewById(R.id.user_more_adr_record_record_lay);
		// Nothing has been sent yet, so the last-record area is hidden.
		assertFalse(record.isShown());
		more.findViewById(R.id.btn_feedback_submit).performClick();
		// Empty feedback is refused in the app: a warning dialog appears and the server's list
		// stays empty.
		assertTrue(dialogText().contains("反馈信息不能为空"));
		Phone.dialog().dismiss();
		assertEquals(0, server.state().feedback.size());

		((EditText) more.findViewById(R.id.et_feedback_contact)).setText("123456");
		((EditText) more.findViewById(R.id.et_feedback_content)).setText("兑换很慢");
		more.findViewById(R.id.btn_feedback_submit).performClick();
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null && dialogText().contains("反馈已提交"), 5000));
		JsonObject sent = server.state().feedback.get(0);
		// The server stores the content under q and the contact under qq.
		assertEquals("兑换很慢 123456", sent.get("q").getAsString() + " " + sent.get("qq").getAsString());

		// A reply and its time are written into the stored record directly; the page shows them
		// only after it fetches the record again.
		sent.addProperty("rt", "2026-01-02 10:00");
		sent.addProperty("a", "已加快处理");
		// Closing and reopening the page makes it load the last record anew.
		more.closeTopPanel();
		more.findViewById(R.id.item_feedback).performClick();
		assertTrue(Phone.pumpUntil(() -> more.findViewById(R.id.user_more_adr_record_record_lay).isShown(), 5000));
		// subtitle shows the question and footnote the reply.
		assertEquals("兑换很慢 已加快处理", text(R.id.subtitle) + " " + text(R.id.footnote));
	}

	private String text(int id) {
		return ((TextView) more.findViewById(id)).getText().toString();
	}

	private FeedbackListActivity openHistory() throws Exception {
		// The cancel button opens the history list.
		more.findViewById(R.id.btn_feedback_cancel).performClick();
		FeedbackListActivity history = (FeedbackListActivity) Phone.startNext();
		// Waits until the loading dialog is closed or was never created.
		Phone.pumpUntil(() -> history.getProgressDialog() == null || !history.getProgressDialog().isShowing(), 5000);
		return history;
	}

	@Test
	public void historyShowsItsEmptyStateAndLoadsPageByPage() throws Exception {
		FeedbackListActivity history = openHistory();
		assertEquals("无反馈记录", ((TextView) history.findViewById(R.id.empty_view)).getText().toString());
		history.findViewById(R.id.btn_back).performClick();
		assertTrue(history.isFinishing());

		// Twelve records with zero-padded minutes 10:01 to 10:12; only record 12 has an answer,
		// and the list shows it first.
		for (int i = 1; i <= 12; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("uid", MyApplication.userInfo.userId);
			f.addProperty("tt", "2026-01-01 10:" + (i < 10 ? "0" : "") + i);
			f.addProperty("q", "问题" + i);
			f.addProperty("a", i == 12 ? "已处理" : "");
			server.state().feedback.add(f);
		}
		history = openHistory();
		ListView list = history.findViewById(R.id.list);
		// The first page holds 10 of the 12 records, plus one footer row for loading more.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// Once rows are present, the empty view's text is cleared.
		assertEquals("", ((TextView) history.findViewById(R.id.empty_view)).getText().toString());
		// a row recycled from the answered question shows no answer for an unanswered one
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.question_answer)).getText().toString());
		history.moreItem.performClick();
		// The footer is removed once all 12 records are loaded, newest first and oldest last.
		assertTrue(Phone.pumpUntil(() -> list.getFooterViewsCount() == 0, 5000));
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("问题12 问题1", question(list, 0) + " " + question(list, 11));
	}

	private static String question(ListView list, int position) {
		// Adapter items are unnamed.Question objects; their question field holds the text stored
		// as q.
		return ((unnamed.Question) list.getAdapter().getItem(position)).question;
	}
}
