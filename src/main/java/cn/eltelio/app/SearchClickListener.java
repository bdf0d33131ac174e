/*
 * Starts a new search from the keyword field. The keyword is always saved on the activity, even
 * when empty. An empty keyword shows an error on the field; otherwise progress is shown and page 0
 * is requested.
 */
package cn.eltelio.app;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements
		android.view.View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyword = activity.keywordInput.getText().toString();
		if (TextUtils.isEmpty(activity.keyword)) {
			activity.keywordInput.setError("请输入要搜索的应用关键词");
		} else {
			activity.showProgress();
			SearchActivity.loadPage(activity, 0);
		}
	}
}
