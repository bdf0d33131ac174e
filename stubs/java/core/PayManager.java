package core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Billing stand-in. No payment service is rebuilt, so a payment answers unpaid: it completes on
 * the main looper by handing the paying activity's onActivityResult the extras respCode "01"
 * (failed), errorCode and respMsg. Only a test's own call to setPaid makes it answer "00" (paid).
 */
public final class PayManager {
	private static final int REQUEST_PAY = 10;
	private static boolean paid;

	private final Activity activity;
	private PaymentRequest pending;

	private PayManager(Activity activity) {
		this.activity = activity;
	}

	public static PayManager getInstance(Activity activity) {
		return new PayManager(activity);
	}

	/** For tests only: whether later payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Starts paying the request with the given pay type (the app's own type; unused here).
	 */
	public void pay(Object payType, PaymentStarter starter, PaymentRequest request) {
		pending = request;
		final Intent data = new Intent();
		data.putExtra("respCode", paid ? "00" : "01");
		data.putExtra("errorCode", paid ? "0000" : "9999");
		data.putExtra("respMsg", paid ? "支付成功" : "支付服务不可用");
		final int resultCode = paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_PAY, resultCode, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public PaymentRequest getPending() {
		return pending;
	}
}
