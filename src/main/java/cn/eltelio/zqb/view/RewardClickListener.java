package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import com.xd.sdk.download.AppDownloadManager;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import java.util.ArrayList;

import unnamed.DownloadTask;

final class RewardClickListener implements DialogInterface.OnClickListener {
	final HomeListView homeView;
	private final ArrayList items;

	RewardClickListener(HomeListView homeView, ArrayList itemsList) {
		this.homeView = homeView;
		this.items = itemsList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Points animate for any button. The downloads, return count and detail load happen only
		// for the negative button. The list is non-empty here, so get(0) holds.
		this.homeView.reload();
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			AppSessionManager.clearNewUserTask();

			for (int i = 0; i < this.items.size(); i++) {
				AppDownloadManager
						.addTask((DownloadTask) this.items.get(i));
			}
			this.homeView.activity.setReturnCount(this.items.size());

			this.homeView
					.loadAppInfo(((DownloadTask) this.items.get(0)).id);
			AppSessionManager.incrementRecommendTime();
		}
	}
}
