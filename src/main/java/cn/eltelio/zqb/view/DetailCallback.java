/*
 * Receives the task-detail reply that AppDetailView requested. The raw reply is cached by task id
 * before parsing, so the next time the page opens it can bind from FileCache without a request.
 * Success dismisses the loading dialog, trims the screenshots by connection type and calls
 * bindAppInfo; error and failure dismiss the dialog and remove the page.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.FileCache;
import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class DetailCallback extends HttpCallback<AppInfo> {
	final AppDetailView detailView;

	DetailCallback(AppDetailView detailView, Context context) {
		super(context);
		this.detailView = detailView;
	}

	@Override
	protected final String processResponse(String s) {
		// Nothing is cached when the reply is null or the page has no item.
		if ((s != null) && (this.detailView.item != null)) {
			FileCache.saveData(this.detailView.item.id, s);
		}
		return super.processResponse(s);
	}

	@Override
	public final void onSuccess(AppInfo retAppInfo) {
		if ((this.detailView.dialog != null)
				&& (!this.detailView.activity.isFinishing())) {
			this.detailView.dialog.dismiss();
		}
		AppDetailView detail = this.detailView;
		AppDetailView detailAgain = this.detailView;
		// Off Wi-Fi, only show screenshots that are already cached
		if ((retAppInfo.screenshots != null) && (retAppInfo.screenshots.length != 0)) {
			// wifi keeps every screenshot; other types check whether each URL is already loaded.
			// Example: with three URLs and the second not loaded, mobile or 3g types keep just the
			// first, and any other type gets null, so bindAppInfo adds no images.
			String netWorkInfo = DeviceUtils.getConnectType().toLowerCase();
			if ((netWorkInfo.equals("wifi"))) {
			} else if ((!netWorkInfo.equals("mobile"))
					&& (!netWorkInfo.startsWith("3g"))) {
				for (String str : retAppInfo.screenshots) {
					if (!ImageManager.getInstance().isLoaded(str)) {
						retAppInfo.screenshots = null;
						break;
					}
				}
			} else {
				for (String str : retAppInfo.screenshots) {
					if (!ImageManager.getInstance().isLoaded(str)) {
						// The first URL is kept even when it is the one not yet loaded.
						retAppInfo.screenshots = new String[] { retAppInfo.screenshots[0] };
						break;
					}
				}
			}

		}
		detail.bindAppInfo(retAppInfo);
	}

	@Override
	public final void onError(FetchError errorInfo) {
		super.onError(errorInfo);
		if ((this.detailView.dialog != null)
				&& (!this.detailView.activity.isFinishing())) {
			this.detailView.dialog.dismiss();
		}
		// With no data to bind, the page is removed.
		this.detailView.activity.removeGroupView(this.detailView);
	}

	@Override
	public final void onFailure(HttpFailureException httpFailureException) {
		if ((this.detailView.dialog != null)
				&& (!this.detailView.activity.isFinishing())) {
			this.detailView.dialog.dismiss();
		}
		L.e(httpFailureException);
		UIUtils.showToast("获取应用详情失败");
		this.detailView.activity.removeGroupView(this.detailView);
	}
}
