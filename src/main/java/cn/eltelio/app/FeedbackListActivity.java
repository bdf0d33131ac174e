package cn.eltelio.app;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import kf156.application.MyActivity;
import kf156.view.MoreItem;

import unnamed.FeedbackPage;
import unnamed.YqzqApi;

/**
 * The user's feedback history, a page at a time: the first page loads on start, and the "more"
 * footer loads the next until the last page has come. With no records it says so.
 */
public class FeedbackListActivity extends MyActivity {
	MoreItem moreItem;
	int currentPage;
	int pageCount;
	private ListView listView;
	private QuestionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_list);
		findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		listView = (ListView) findViewById(R.id.list);
		moreItem = new MoreItem(this);
		moreItem.setListener(new FeedbackLoadMoreListener(this, new FeedbackMoreCallback(this, this)));
		listView.addFooterView(moreItem);
		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);
		showProgress();
		YqzqApi.getFeedback(currentPage + 1, new FeedbackLoadCallback(this, this));
	}

	/**
	 * Appends one page of records; the footer goes once the last page is in.
	 */
	final void showPage(FeedbackPage page) {
		currentPage = page.page;
		pageCount = page.pageCount;
		if (page.items != null) {
			adapter.addQuestions(page.items);
		}
		if (currentPage >= pageCount) {
			listView.removeFooterView(moreItem);
		}
		if (adapter.getCount() == 0) {
			((TextView) findViewById(R.id.empty_view)).setText("无反馈记录");
		}
	}
}
