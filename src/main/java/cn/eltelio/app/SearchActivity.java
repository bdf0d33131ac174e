/*
 * Searches by keyword and lets the user pick one result. loadPage marks a request as running and
 * sends the search with a SearchResultCallback. showResults rebuilds the footer and adapter from
 * the returned page. A row click returns the chosen DownloadTask to the caller and closes the
 * screen. setFooterLoading switches the footer between its loading and idle look, and the progress
 * dialog is built once and reused.
 */
package cn.eltelio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.download.AppDownloadManager;

import java.util.ArrayList;
import java.util.List;

import kf156.application.MyActivity;
import kf156.view.Progressbar;

import unnamed.DownloadTask;
import unnamed.TaskPage;
import unnamed.YqzqApi;

public class SearchActivity extends MyActivity
		implements AdapterView.OnItemClickListener {

	int page = 0, pageCount = 1;
	EditText keywordInput;
	/**
	 * Set by loadPage and cleared by finishLoading.
	 */
	boolean loading = false;
	ListView listView;
	AppListAdapter resultAdapter;
	View footerView;
	private AlertDialog loadingDialog;
	String keyword;
	Handler handler = new SearchHandler(this);
	AppDownloadHandler downloadHandler = new SearchDownloadHandler(this);
	Context context;

	// 按关键字搜索指定页
	static void loadPage(SearchActivity activity, int page) {
		// The flag and the footer spinner are set before the request is sent, so both already show
		// a running request by the time the callback arrives.
		activity.loading = true;
		SearchResultCallback callback = new SearchResultCallback(activity,
				activity.context);
		activity.setFooterLoading(true);
		YqzqApi.search(activity.keyword, page, callback);
	}

	// 创建底部加载栏并显示搜索结果
	static void showResults(SearchActivity activity, TaskPage result) {
		// A new search replaces the footer of the one before.
		if (activity.footerView != null)
			activity.listView.removeFooterView(activity.footerView);
		// The footer layout and drawables are given as raw resource ids. The tagged views
		// updataimage, loadprogress and moretext are the ones setFooterLoading toggles.
		activity.footerView = LayoutInflater.from(activity.context).inflate(
				2130903088, null);
		activity.footerView.setBackgroundResource(2130837758);
		((ImageView) activity.footerView.findViewWithTag("updataimage"))
				.setImageResource(2130837936);
		((ProgressBar) activity.footerView.findViewWithTag("loadprogress"))
				.setIndeterminateDrawable(activity.getResources().getDrawable(
						2130837813));
		activity.resultAdapter = new AppListAdapter(activity.context);
		activity.resultAdapter
				.setListener(new AppItemClickCallback(activity));
		// Only the tasks returned by AppSessionManager.filterTasks are shown.
		ArrayList<DownloadTask> tasks = AppSessionManager
				.filterTasks(result.tasks);
		activity.resultAdapter.addItems(tasks);
		// The footer is added before setAdapter and is not selectable. Before Android 4.4,
		// ListView only accepts footers added ahead of the adapter.
		activity.listView.addFooterView(activity.footerView, null, false);
		activity.listView.setAdapter(activity.resultAdapter);
		activity.listView.setOnScrollListener(new SearchScrollListener(
				activity));
		activity.listView.setOnItemClickListener(activity);
	}

	static void finishLoading(SearchActivity activity) {
		activity.loading = false;
	}

	final void setFooterLoading(boolean showLoading) {
		// Does nothing until showResults has created a footer.
		if (footerView != null) {
			if (showLoading) {
				footerView.findViewWithTag("loadprogress").setVisibility(
						View.VISIBLE);
				footerView.findViewWithTag("updataimage").setVisibility(
						View.GONE);
				((TextView) footerView.findViewWithTag("moretext"))
						.setText("加载中...");
			} else {
				footerView.findViewWithTag("loadprogress").setVisibility(
						View.GONE);
				footerView.findViewWithTag("updataimage").setVisibility(
						View.VISIBLE);
				((TextView) footerView.findViewWithTag("moretext"))
						.setText("下拉加载");
			}

		}
	}

	@Override
	public final void dismissProgress() {
		if (!isFinishing() && loadingDialog != null
				&& loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void showProgress() {
		// The dialog is built on first use and reused afterwards, and the user cannot cancel it.
		if (loadingDialog == null) {
			Progressbar progress = new Progressbar(context);
			progress.showLoading();
			loadingDialog = new AlertDialog.Builder(context).setView(progress)
					.create();
			loadingDialog.setCancelable(false);
		}
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before the first request, because loadPage and showResults build
		// their callback, inflater and adapter from it.
		context = this;
		setContentView(R.layout.activity_search);
		keywordInput = (EditText) findViewById(R.id.keywordinput);
		Button searchButton = (Button) findViewById(R.id.search);
		listView = (ListView) findViewById(R.id.list);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppDownloadManager.unBindHandler(downloadHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks before the first results exist are ignored. Otherwise the chosen task travels
		// back in the TaskItem extra with RESULT_OK.
		if (resultAdapter != null) {
			DownloadTask item = (DownloadTask) resultAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("TaskItem", item);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
