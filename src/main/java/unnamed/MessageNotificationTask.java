package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Every half hour fetches the user's latest feedback (FeedbackGetOne) and shows a reply the user
 * has not been told about yet.
 */
public final class MessageNotificationTask extends NotificationTask {

	public MessageNotificationTask(Context context) {
		super(context, 284282, 30 * 60 * 1000L);
	}

	@Override
	void check() {
		YqzqApi.getOneFeedback(new HttpCallback<Question>(context) {
			@Override
			public void onSuccess(Question feedback) {
				SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
				if (feedback != null && !TextUtils.isEmpty(feedback.answer)
						&& !TextUtils.equals(feedback.reply, prefs.getString("feedbackReply", null))) {
					prefs.edit().putString("feedbackReply", feedback.reply).commit();
					show("您的反馈有了回复：" + feedback.answer);
				}
			}

			@Override
			public void onError(FetchError e) {
			}
		});
	}
}
