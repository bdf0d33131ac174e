package kf156.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;

import unnamed.AppUtils;

/**
 * Dialog with its own layout: a title bar, a message, a content area and positive, neutral and
 * negative buttons. Setters return this so calls can be chained. The static helpers build
 * non-cancelable dialogs titled "提示" by default and show them only while the activity is not
 * destroyed. Every button click goes through onClick to the stored listener and then dismisses.
 * Before Honeycomb, a MainActivity owner is told about the dialog through addDialog on show and
 * removeDialog on click.
 */
public final class MessageDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Both buttons share one listener, which tells them apart by the which argument:
	 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static void showConfirm(Activity activity, CharSequence message, CharSequence positiveBtnText, CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {
		showConfirmWithTitle("提示", activity, message,
				positiveBtnText, negativeBtnText, listener);
	}

	/**
	 * Same as showConfirm, but with only a positive button.
	 */
	public static void showAlert(MainActivity activity, CharSequence message, CharSequence positiveBtnText, DialogInterface.OnClickListener listener) {
		showAlertWithTitle("提示", activity, message, positiveBtnText, listener);
	}
	
	public static void showConfirmWithTitle(CharSequence title, Activity activity, CharSequence message, CharSequence positiveBtnText, CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {
		MessageDialog dialog = new MessageDialog(activity)
				.setMessage(message)
				.setPositiveButton(positiveBtnText, listener)
				.setNegativeButton(negativeBtnText, listener);
		dialog.setTitle(title);
		// Not cancelable, so a button is the only way to close it.
		dialog.setCancelable(false);
		try {
			// Any exception from show is printed and not passed on.
			if (activity instanceof Activity && !AppUtils.isActivityDestroyed(activity)) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showAlertWithTitle(CharSequence title, MainActivity activity, CharSequence message, CharSequence positiveBtnText, DialogInterface.OnClickListener listener) {
		MessageDialog dialog = new MessageDialog(activity)
				.setMessage(message)
				.setPositiveButton(positiveBtnText, listener);
		dialog.setTitle(title);
		dialog.setCancelable(false);
		
		// Here an exception from show is swallowed without logging.
		if (activity instanceof Activity && !AppUtils.isActivityDestroyed(activity)) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	private LinearLayout contentLayout;
	private Button negativeButton;
	private DialogInterface.OnClickListener negativeListener;
	private Button neutralButton;
	private DialogInterface.OnClickListener neutralListener;
	private Activity ownerActivity;
	private Button positiveButton;
	private DialogInterface.OnClickListener positiveListener;
	private TextView titleText;
	private LinearLayout titleLayout;
	private TextView messageText;
	
	public MessageDialog(Activity activity) {
		super(activity);
		ownerActivity = activity;
		// Must run before content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.dialog_title_layout);
		titleText = (TextView) rootView.findViewById(R.id.dialog_title_text);
		messageText = (TextView) rootView.findViewById(R.id.dialog_message_text);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.dialog_content_layout);
		positiveButton = (Button) rootView.findViewById(R.id.dialog_positive_button);
		neutralButton = (Button) rootView.findViewById(R.id.dialog_neutral_button);
		negativeButton = (Button) rootView.findViewById(R.id.dialog_negative_button);
		// Calls the superclass method because this class's override puts views into contentLayout,
		// and contentLayout lives inside rootView itself.
		super.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public final MessageDialog setMessage(CharSequence message) {
		// Null or empty text hides the message view instead of showing a blank line.
		if (TextUtils.isEmpty(message))
			messageText.setVisibility(View.GONE);
		else {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(message);
		}
		return this;
	}

	public final MessageDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if (TextUtils.isEmpty(text))
			positiveButton.setVisibility(View.GONE);
		else {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(text);
		}
		// The click handler is set even when the button is hidden; a null listener is allowed,
		// since onClick checks for it.
		positiveButton.setOnClickListener(this);
		positiveListener = listener;
		return this;
	}

	/**
	 * Appends to the content area below the message.
	 */
	public final void addView(View child) {
		contentLayout.addView(child);
	}

	/**
	 * 用于添加自定义的组件到内容区.
	 */
	@Override
	public final void addContentView(View view, ViewGroup.LayoutParams params) {
		// Redirects every addContentView call into the content area, not the window.
		contentLayout.addView(view, params);
	}
	
	public final MessageDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if (TextUtils.isEmpty(text))
			negativeButton.setVisibility(View.GONE);
		else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(this);
		negativeListener = listener;
		return this;
	}
	
	@Override
	public final void dismiss() {
		// Ignored once the owner is destroyed, so dismissing never touches a dead activity's
		// window.
		if (ownerActivity instanceof Activity && !AppUtils.isActivityDestroyed(ownerActivity)) {
			super.dismiss();
		}
	}

	@Override
	public final void onClick(View v) {
		// The listener runs before the dialog dismisses, so it can still read the dialog's state.
		switch (v.getId()) {
			case R.id.dialog_positive_button:
				if (positiveListener != null)
					positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
				break;

			case R.id.dialog_neutral_button:
				if (neutralListener != null)
					neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
				break;

			case R.id.dialog_negative_button:
				if (negativeListener != null)
					negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
				break;

			default:
				break;
		}
		// Undoes the addDialog registration made in show on older platforms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ownerActivity instanceof MainActivity)
			((MainActivity) ownerActivity).removeDialog(this);
		// Each button click closes the dialog, so listeners need not dismiss it.
		dismiss();
	}

	@Override
	public final void setTitle(CharSequence title) {
		// An empty title hides the whole title bar.
		if (TextUtils.isEmpty(title)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
	}

	@Override
	public final void show() {
		// Shows only for a live, non-finishing owner that is not already showing; registration
		// happens only when super.show actually ran.
		if (ownerActivity != null && !ownerActivity.isFinishing() && !isShowing()) {
			super.show();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ownerActivity instanceof MainActivity)
				((MainActivity) ownerActivity).addDialog(this);
		}
	}
}
