/*
 * Takes the server's list of app ids and gathers those whose download state is -1. It then removes
 * them from each home content list that exists. Failures are ignored, so the lists stay as they
 * were.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import java.util.ArrayList;

import unnamed.HttpCallback;

final class DownloadStateCallback extends HttpCallback<long[]> {
	DownloadStateCallback(HomeView homeView, Context context) {
		super(context);
		this.homeView = homeView;
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
	}

	@Override
	public final void onSuccess(long[] appIds) {
		// Null or empty input leaves all lists untouched.
		if (appIds == null || appIds.length == 0)
			return;
		ArrayList<Long> list = new ArrayList<Long>();
		int count = appIds.length;
		for (int j = 0; j < count; j++) {
			long appId = appIds[j];
			if (AppDownloadManager.getAppState(appId) == -1)
				list.add(Long.valueOf(appId));
		}

		// Each content list may be null. The gathered list is passed on even when no id matched.
		if (homeView.homeContent != null)
			homeView.homeContent.removeItems(list);
		if (homeView.pageContent != null)
			homeView.pageContent.removeItems(list);
		if (homeView.extraContent != null)
			homeView.extraContent.removeItems(list);

	}
	final HomeView homeView;
}
