package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * A server reply of the form {"code":..,"message":..}: a negative code is an error, any other a
 * success whose message may be shown.
 */
public class FetchError {

	@JsonField(value = "code")
	public int code;

	@JsonField(value = "message")
	public String message;

	/**
	 * Shows the message in a dialog over the activity; an empty message shows nothing.
	 */
	public final void show(Activity activity) {
		if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message))
			new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}

	@Override
	public String toString() {
		return "code=" + code + " : " + message;
	}
}
