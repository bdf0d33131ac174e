package unnamed;

import android.content.Context;

/**
 * Every half hour asks the server for a notice (PayNotice) and shows its message.
 */
public final class PushNotificationTask extends NotificationTask {

	public PushNotificationTask(Context context) {
		super(context, 284281, 30 * 60 * 1000L);
	}

	@Override
	void check() {
		YqzqApi.getNoticePay(new HttpResponseCallback(context) {
			@Override
			public void onSuccess(FetchError notice) {
				show(notice.message);
			}

			@Override
			public void onError(FetchError e) {
			}
		});
	}
}
