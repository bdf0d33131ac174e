/*
 * Handles the server reply after a lock screen item is acted on. Success marks the item disposed,
 * removes items of certain types and may post a notification. Error code -2 only marks the item
 * disposed, and transport failures are ignored.
 */
package cn.eltelio.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.LockManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;
import unnamed.ItemInfo;

final class LockScreenNotificationCallback extends HttpResponseCallback {
    final LockScreenActivity activity;
    /**
     * The item the request was about, captured when the callback is created.
     */
    private final ItemInfo item;

    LockScreenNotificationCallback(LockScreenActivity activity, Context context, ItemInfo item) {
        super(context);
        this.activity = activity;
        this.item = item;
    }

    public final void onSuccess(FetchError response) {
        super.onSuccess(response);
        LockManager.getInstance().markDisposed(this.item);
        // Only types 3, 23 and 24 are also removed from the lock manager. Other types are only
        // marked disposed.
        switch (this.item.type) {
            case 3:
            case 23:
            case 24:
                LockManager.getInstance().removeItem(this.item);
                break;
        }
        Context context = this.activity;
        // Rewrites one term in the server message before it is shown.
        String text = response.message == null ? null : response.message.replaceAll("金币", "积分");
        // An empty or missing message posts no notification.
        if (!TextUtils.isEmpty(text)) {
            NotificationManager nm = (NotificationManager) context.getSystemService("notification");
            // The notification uses one fixed id, so cancel and notify replace the single earlier
            // notification rather than stacking a new one.
            nm.cancel(284280);
            Intent intent = new Intent(context, SplashActivity.class);
            // Sets data on the intent together with FLAG_ACTIVITY_CLEAR_TOP. Tapping the
            // notification opens the splash activity and clears any activities above it.
            intent.setData(Uri.parse(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same request, and
            // FLAG_IMMUTABLE stops others from changing it.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The message text is both the ticker and the body, and the app name is the title.
            builder.setSmallIcon(R.drawable.app_notification_icon).setTicker(text).setWhen(System.currentTimeMillis()).setContentTitle(context.getText(R.string.app_name)).setContentText(text).setContentIntent(pending);
            Notification notification = builder.getNotification();
            // Sets the small icon directly on the built notification as well as through the
            // builder.
            notification.icon = R.drawable.app_notification_icon;
            nm.notify(284280, notification);
        }
    }

    public final void onError(FetchError error) {
        super.onError(error);
        // An error reply with code -2 still marks the item disposed. It does not remove the item
        // or post a notification.
        if (error.code == -2) {
            LockManager.getInstance().markDisposed(this.item);
        }
    }

    /**
     * Transport failures change no item state.
     */
    public final void onFailure(HttpFailureException failure) {
    }
}
