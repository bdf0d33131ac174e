package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

/**
 * Shows the new user task view for a non-null result. Errors and failures are ignored without a
 * message.
 */
final class BannerDataCallback extends HttpCallback<AppInfo> {
	final HomeListView homeView;

	BannerDataCallback(HomeListView paramHomeView2, Context paramContext) {
		super(paramContext);
		this.homeView = paramHomeView2;
	}

	@Override
	public final void onError(FetchError paramFetchError) {
	}

	@Override
	public final void onFailure(HttpFailureException paramHttpFailureException) {
	}

	@Override
	public final void onSuccess(AppInfo paramObject) {
		AppInfo task = (AppInfo) paramObject;
		if (task != null) {
			this.homeView.activity.showNewUserTaskView(task);
		}
	}
}
