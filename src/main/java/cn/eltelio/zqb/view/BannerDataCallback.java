/*
 * Receives the task detail requested by HomeListView.loadAppInfo and, for a non-null result, has
 * the activity show the new-user task view; errors and failures are dropped without any message.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class BannerDataCallback extends HttpCallback<AppInfo> {
	final HomeListView homeView;

	BannerDataCallback(HomeListView homeView, Context context) {
		super(context);
		this.homeView = homeView;
	}

	@Override
	public final void onError(FetchError error) {
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
	}

	@Override
	public final void onSuccess(AppInfo task) {
		if (task != null) {
			this.homeView.activity.showNewUserTaskView(task);
		}
	}
}
