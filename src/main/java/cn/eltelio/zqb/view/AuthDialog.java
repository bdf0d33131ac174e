/*
 * Builds the sign-up and log-in form in code and turns a submit tap into one YqzqApi call.
 * setLogin flips isLogin and relabels the form. submit checks the fields, shows the activity's
 * progress, and then calls login or register with an AuthCallback that holds this view. The phone
 * dialog is inflated from a layout, and one PhoneAuthClickListener serves its three buttons.
 * sendCode is static and takes the owner; it disables the send button and starts an
 * AuthCountdownHandler before the request goes out.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyActivity;

import unnamed.YqzqApi;

/**
 * Sign-up and log-in panel. One form switches between signing up (account, password and the
 * inviter's ID) and logging in (account, password); the reply goes through AuthCallback to the
 * listener. The phone verification dialog is opened from here as well.
 */
public final class AuthDialog extends LinearLayout implements PageActionListener, View.OnClickListener {
	/**
	 * The host activity shows the progress indicator and supplies the countdown's strings through
	 * owner.activity.
	 */
	final MyActivity activity;
	/**
	 * submit reads this to choose login over register. In this class only setLogin changes it.
	 */
	boolean isLogin;
	AuthResultListener authListener;
	private final TextView titleView;
	private final EditText userInput;
	private final EditText passwordInput;
	private final EditText inviterInput;
	private final Button submitButton;
	private final Button switchButton;
	private final Button phoneButton;
	private final Button retryButton;
	private final Button closeButton;

	/**
	 * isLogin picks the form shown first.
	 */
	public AuthDialog(MyActivity activity, boolean isLogin) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		int padding = ScreenScal.dip2px(16);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(0xFFFFFFFF);
		titleView = new TextView(activity);
		titleView.setTextSize(20);
		titleView.setTextColor(0xFF333333);
		addView(titleView);
		userInput = addInput("请输入账号", InputType.TYPE_CLASS_TEXT);
		passwordInput = addInput("请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inviterInput = addInput("邀请人ID(选填)", InputType.TYPE_CLASS_NUMBER);
		// Submit and switch start without text. setLogin, which runs at the end of the
		// constructor, fills both in.
		submitButton = addButton(null);
		switchButton = addButton(null);
		phoneButton = addButton("手机验证");
		retryButton = addButton("重试");
		// Retry and close stay hidden until setRetryListener, or setup with a non-null close
		// listener, shows them.
		retryButton.setVisibility(GONE);
		closeButton = addButton("关闭");
		closeButton.setVisibility(GONE);
		setLogin(isLogin);
	}

	private EditText addInput(String hint, int inputType) {
		EditText input = new EditText(activity);
		input.setHint(hint);
		input.setInputType(inputType);
		input.setSingleLine();
		addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return input;
	}

	private Button addButton(String text) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	private void setLogin(boolean login) {
		isLogin = login;
		titleView.setText(login ? "登录" : "注册");
		submitButton.setText(login ? "登录" : "注册");
		switchButton.setText(login ? "没有账号？立即注册" : "已有账号？立即登录");
		// Hiding the inviter field keeps its text. Only the register path of submit reads it.
		inviterInput.setVisibility(login ? GONE : VISIBLE);
	}

	/**
	 * closeListener, when given, is bound to a close button; dialogStyle centres the form.
	 */
	public final void setup(AuthResultListener listener, View.OnClickListener closeListener, boolean dialogStyle) {
		authListener = listener;
		if (closeListener != null) {
			closeButton.setOnClickListener(closeListener);
			closeButton.setVisibility(VISIBLE);
		}
		setGravity(dialogStyle ? Gravity.CENTER_VERTICAL : Gravity.TOP);
	}

	public final void setRetryListener(View.OnClickListener listener) {
		retryButton.setOnClickListener(listener);
		retryButton.setVisibility(VISIBLE);
	}

	final void showProgress() {
		activity.showProgress();
	}

	final void dismissProgress() {
		activity.dismissProgress();
	}

	@Override
	public final void onClick(View view) {
		// If the retry or close button keeps this view as its listener, a tap on it matches no
		// branch and does nothing.
		if (view == switchButton) {
			setLogin(!isLogin);
		} else if (view == phoneButton) {
			showPhoneDialog();
		} else if (view == submitButton) {
			submit();
		}
	}

	private void submit() {
		String user = userInput.getText().toString().trim();
		// The password is not trimmed, so spaces count toward its length.
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(user)) {
			UIUtils.showToast("请输入账号");
			return;
		}
		// Anything shorter than four characters stops the submit: "abc" is rejected and "abcd"
		// passes.
		if (password.length() < 4) {
			UIUtils.showToast("密码必须4位以上");
			return;
		}
		if (isLogin) {
			showProgress();
			// The return keeps the login path from reaching the register code below.
			YqzqApi.login(user, password, new AuthCallback(this, activity));
			return;
		}
		// The inviter's ID is optional; 0 means none.
		long inviter = 0L;
		String inviterText = inviterInput.getText().toString().trim();
		if (!TextUtils.isEmpty(inviterText)) {
			try {
				// Non-digits or a value beyond the long range throw. For example, "12a" shows the
				// toast and no request is sent.
				inviter = Long.parseLong(inviterText);
			} catch (NumberFormatException e) {
				UIUtils.showToast("请输入正确的邀请人ID");
				return;
			}
		}
		// Progress is shown only after every check has passed, so the early returns never leave it
		// open.
		showProgress();
		YqzqApi.register(user, password, inviter, new AuthCallback(this, activity));
	}

	private void showPhoneDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_auth, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
		PhoneAuthClickListener listener = new PhoneAuthClickListener(this, layout, dialog);
		layout.findViewById(R.id.btn_verify).setOnClickListener(listener);
		layout.findViewById(R.id.btn_send_code).setOnClickListener(listener);
		layout.findViewById(R.id.btn_close).setOnClickListener(listener);
		dialog.show();
	}

	/**
	 * Asks for a code for the phone in the dialog. The countdown starts at once; AuthSendCodeCallback
	 * stops it when the request fails.
	 */
	static void sendCode(AuthDialog owner, LinearLayout layout) {
		String phone = ((EditText) layout.findViewById(R.id.et_phone_number)).getText().toString();
		// Only the length is checked, so any 11-character input passes, digits or not.
		if (phone.length() != 11) {
			UIUtils.showToast("请输入正确的手机号码");
			return;
		}
		// The button is disabled before the first tick. The handler enables it again at zero, and
		// AuthSendCodeCallback does so on error or failure.
		layout.findViewById(R.id.btn_send_code).setEnabled(false);
		AuthCountdownHandler timer = new AuthCountdownHandler(owner, layout);
		// The first message is handled at once, so the starting count appears before the request
		// is made.
		timer.sendEmptyMessage(0);
		YqzqApi.sendMsg1(phone, new AuthSendCodeCallback(owner, owner.activity, timer, layout));
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
