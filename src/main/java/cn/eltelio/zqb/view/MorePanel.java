/*
 * Implements the 更多 tab as a stack of views. The layout inflated in the constructor stays at the
 * bottom, and menu clicks push full-size panels on top of it: profile, points, feedback, settings
 * and web pages. One onClick handles both the menu items and the buttons inside pushed panels,
 * because those buttons are given this object as their listener. closeTopPanel and removeLastPanel
 * pop from the top but never remove the first child, and every removeViewAt makes that child
 * visible again. Network calls go through YqzqApi with callback objects that hold this panel and
 * use its activity to dismiss the progress indicator shown before each request.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.eltelio.app.HelpPageActivity;
import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;

import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;
import com.xd.sdk.utils.UIUtils;

import java.io.File;
import java.util.Calendar;

import kf156.application.MyApplication;

import unnamed.UpdateInfo;
import unnamed.Analytics;
import unnamed.PostalAddress;
import unnamed.ShareHelper;
import unnamed.UpdateDialog;
import unnamed.YqzqApi;

import cn.eltelio.lockscreen.tools.AppSessionManager;

public final class MorePanel extends RelativeLayout implements View.OnClickListener {
  /**
   * Package-private so callbacks such as PointsDetailCallback can inflate their row views with the
   * same inflater.
   */
  LayoutInflater inflater;
  /**
   * Host activity, which callbacks reach through this field to dismiss progress, show results,
   * switch tabs or start activities.
   */
  MainActivity activity;
  /**
   * Match-parent params shared by every panel pushed in onClick, so each pushed panel covers the
   * whole area of this layout.
   */
  private LinearLayout.LayoutParams panelParams;

  /**
   * One shared listener for all web panels; closing any of them pops whichever panel is currently
   * on top.
   */
  private View.OnClickListener closeListener = new PanelCloseListener(this);
  /**
   * Set by showUpdateDialog and reset to null by clearUpdateDialog.
   */
  UpdateDialog updateDialog;

  /**
   * Copied from userInfo.birthday when the profile panel opens, and passed to YqzqApi.updateUser
   * when btn_ok saves the profile.
   */
  int ageValue = 0; // 生日，除以 10000 得出生年份

  /**
   * Hides the empty_hint view of a freshly pushed panel; called right after adding the profile,
   * points, feedback and settings panels.
   */
  private static void hideEmptyHint(View panelView) {
    panelView.findViewById(R.id.empty_hint).setVisibility(View.GONE);
  }


  /**
   * Inflates the menu layout straight into this view and titles it 更多. The close button is hidden
   * because the base menu is never popped, the invite-detail item is hidden, and the share button
   * plus every other item route to onClick.
   */
  public MorePanel(MainActivity context) {
    super(context);

    activity = context;
    inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.panel_more, this, true);

    panelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    ((TextView)findViewById(R.id.panel_title)).setText("更多");
    findViewById(R.id.panel_close).setVisibility(INVISIBLE);
    ((ImageButton) findViewById(R.id.panel_share)).setOnClickListener(this);

    findViewById(R.id.item_points_detail).setOnClickListener(this);
    findViewById(R.id.item_exchange).setOnClickListener(this);
    findViewById(R.id.item_invite).setOnClickListener(this);
    findViewById(R.id.item_profile).setOnClickListener(this);
    findViewById(R.id.item_notice).setOnClickListener(this);
    findViewById(R.id.item_feedback).setOnClickListener(this);
    findViewById(R.id.item_invite_detail).setVisibility(GONE);
    findViewById(R.id.item_settings).setOnClickListener(this);
    findViewById(R.id.item_help).setOnClickListener(this);
    findViewById(R.id.item_qa).setOnClickListener(this);
    findViewById(R.id.item_update).setOnClickListener(this);
    findViewById(R.id.item_about).setOnClickListener(this);

  }

  /**
   * Pops the newest child only when something is stacked above the base; with just the base
   * present it does nothing.
   */
  public void removeLastPanel() {
    L.i(getChildCount());
    // 保留第一个
    if (getChildCount() > 1) {
      removeViewAt(getChildCount() - 1);
    }
  }

  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
  }

  /**
   * Hides the first child before stacking the new view. Only the one-argument form passes through
   * here; the two-argument addView calls in onClick go straight to the superclass.
   */
  @Override public void addView(View view) {
    if (getChildCount() > 0) {
      // 上个界面需要隐藏
      getChildAt(0).setVisibility(INVISIBLE);
    }
    super.addView(view);
  }

  /**
   * Every removal, whichever index is removed, first makes the first child visible again and then
   * delegates.
   */
  @Override public void removeViewAt(int index) {
    if (getChildCount() > 0) {
      // 把上个界面显示出来
      getChildAt(0).setVisibility(VISIBLE);
    }
    super.removeViewAt(index);
  }

  /**
   * 关闭最顶部的面板
   *
   * @return 有面板被回退或关闭时返回 true
   */
  public boolean closeTopPanel() {
    // An ItemView on top gets the first chance to handle back. If handleBack returns true, the
    // panel stays and true is returned; otherwise close() runs and the view is removed. With only
    // the base child, nothing changes and false is returned.
    boolean result = false;
    // 保留第一个
    if (getChildCount() > 1) {
      View top = getChildAt(getChildCount() - 1);
      if (top instanceof ItemView) {
        if (((ItemView) top).handleBack()) {
          // 回滚成功， 不关闭上一个
          return true;
        }
        ((ItemView) top).close();
      }

      removeViewAt(getChildCount() - 1);
      result = true;
    }
    return result;
  }

  /**
   * True exactly when closeTopPanel would act, i.e. at least one panel sits above the base.
   */
  public boolean hasPanel() {
    return getChildCount() > 1;
  }

  /**
   * Dispatches on the clicked view's id. Lookups such as findViewById(R.id.et_phone) in the button
   * cases search this whole view tree, so they depend on the matching panel having been pushed.
   */
  @Override public void onClick(View v) {
    L.i(getChildCount());
    switch (v.getId()) {
      // btn_cancel is the profile panel's cancel button; both ids simply pop the top panel.
      case R.id.panel_close: case R.id.btn_cancel:
        closeTopPanel();
        break;
      case R.id.panel_share:
        ShareHelper.showShareDialog(activity);
        break;
      case R.id.item_profile:
        // 如果未登录显示登录窗口
        if (AppSessionManager.isLoggedIn()) {
          // Pushes the profile panel and fills it from MyApplication.userInfo. Text fields are
          // only overwritten when the stored value is non-empty, so empty values leave the
          // layout's defaults in place.
          View panelView = inflater.inflate(R.layout.panel_profile, null);
          addView(panelView, panelParams);
          hideEmptyHint(panelView);

          TextView userIdView = (TextView) panelView.findViewById(R.id.userid);
          if (!TextUtils.isEmpty(MyApplication.userInfo.userId)) {
            userIdView.setText(MyApplication.userInfo.userId);
          }

          TextView usernameView = (TextView) panelView.findViewById(R.id.username);
          if (!TextUtils.isEmpty(MyApplication.userInfo.userName)) {
            usernameView.setText(MyApplication.userInfo.userName);
          }

          TextView rankView = (TextView) panelView.findViewById(R.id.rank);
          // The level grows by one every 3 experience points, starting at 1: for example,
          // experience 7 gives 7 / 3 + 1 = 3, shown as 3级.
          rankView.setText(String.valueOf(MyApplication.userInfo.experience / 3 + 1) + "级");

          EditText nickname = (EditText) panelView.findViewById(R.id.et_nickname);
          if (!TextUtils.isEmpty(MyApplication.userInfo.nickname)) {
            nickname.setText(MyApplication.userInfo.nickname);
          }

          TextView genderView = (TextView) panelView.findViewById(R.id.et_gender);
          // btn_ok later derives the male flag by comparing this text with 男, so the shown text is
          // the source of truth for gender on save.
          genderView.setText(MyApplication.userInfo.male ? "男" : "女");
          genderView.setOnClickListener(new GenderToggleListener(this));

          // Integer division by 10000 drops the last four digits to get the birth year, which
          // birthYearToAge turns into an age; a birthday of 0 shows 0岁.
          ageValue = MyApplication.userInfo.birthday;
          TextView birthdayView = (TextView) panelView.findViewById(R.id.et_birthday);
          birthdayView.setText(String.valueOf(birthYearToAge(ageValue / 10000)) + "岁");
          birthdayView.setOnClickListener(new BirthdayClickListener(this, birthdayView));


          EditText phoneView = (EditText) panelView.findViewById(R.id.et_phone);
          if (!TextUtils.isEmpty(MyApplication.userInfo.phone)) {
            phoneView.setText(MyApplication.userInfo.phone);
          }

          EditText qqView = (EditText) panelView.findViewById(R.id.et_qq);
          if (!TextUtils.isEmpty(MyApplication.userInfo.qq)) {
            qqView.setText(MyApplication.userInfo.qq);
          }

          EditText alipayView = (EditText) panelView.findViewById(R.id.et_alipay);
          if (!TextUtils.isEmpty(MyApplication.userInfo.alipay)) {
            alipayView.setText(MyApplication.userInfo.alipay);
          }

          Button btnOK = (Button) panelView.findViewById(R.id.btn_ok);
          Button btnCancel = (Button) panelView.findViewById(R.id.btn_cancel);

          // Save and cancel come back into onClick as the btn_ok and btn_cancel cases.
          btnOK.setOnClickListener(this);
          btnCancel.setOnClickListener(this);

          // The address, password and phone rows open their dialogs through the edit_* cases
          // below.
          panelView.findViewById(R.id.edit_address).setOnClickListener(this);
          panelView.findViewById(R.id.edit_password).setOnClickListener(this);
          panelView.findViewById(R.id.edit_phone).setOnClickListener(this);
        } else {
          // When not logged in, an alert with register/login and later buttons is shown, and no
          // panel is pushed.
          UIUtils.alert(activity,
              "您当前尚为未注册/登录，必须先注册/登录后，才能设置您的账户。",
              "立即注册/登录", "以后再说", new ConfirmDialogListener(this), new NoOpCancelListener(this));
        }
        break;
      case R.id.item_points_detail:
        // The panel is pushed before the request so that PointsDetailCallback can fill it on
        // success, or pop it via closeTopPanel on error, failure or a null result.
        View panelView = inflater.inflate(R.layout.panel_points, null);
        addView(panelView, panelParams);
        hideEmptyHint(panelView);

        // PointsDetailCallback dismisses this progress indicator in every outcome.
        activity.showProgress();
        YqzqApi.getUserMoney(new PointsDetailCallback(this, activity, panelView));
        break;
      case R.id.item_exchange:
        activity.switchTab("exchange");
        break;
      case R.id.item_invite:
        activity.showInvite();
        break;
      case R.id.item_invite_detail:
        // Web panels pass true for hideTabs; only the Q&A page below passes false.
        addWebPanel("邀请明细", YqzqApi.getRefereeUrl(), true);
        break;
      case R.id.item_notice:
        addWebPanel("公告", YqzqApi.getNoticeUrl(), true);
        break;
      case R.id.item_feedback:
        // Feedback panel: the contact field is prefilled with the stored QQ number, and
        // getOneFeedback's result is handled by SingleRecordCallback, which gets this panel's
        // view.
        View feedbackView = inflater.inflate(R.layout.panel_feedback, null);
        addView(feedbackView, panelParams);
        hideEmptyHint(feedbackView);

        EditText contact = (EditText) feedbackView.findViewById(R.id.et_feedback_contact);
        if (!TextUtils.isEmpty(MyApplication.userInfo.qq)) {
          contact.setText(MyApplication.userInfo.qq);
        }
        Button submit = (Button) feedbackView.findViewById(R.id.btn_feedback_submit);
        // Submit comes back into onClick as the btn_feedback_submit case.
        submit.setOnClickListener(this);

        YqzqApi.getOneFeedback(new SingleRecordCallback(this, activity, feedbackView));


        ((Button) feedbackView.findViewById(R.id.btn_feedback_cancel)).setOnClickListener(new FeedbackClickListener(this));

        break;
      case R.id.btn_feedback_submit:
        // Only the content is required; an empty contact is sent as it is.
        String feedbackContact = ((EditText) findViewById(R.id.et_feedback_contact)).getText().toString();
        String feedbackContent = ((EditText) findViewById(R.id.et_feedback_content)).getText().toString();
        if (TextUtils.isEmpty(feedbackContent)) {
          UIUtils.alert(activity, "反馈信息不能为空，感谢您的支持！");
          break;
        }
        // FeedbackCallback dismisses this progress indicator on success, error and failure.
        activity.showProgress();
        YqzqApi.sendFeedback(feedbackContact, feedbackContent, new FeedbackCallback(this, activity));
        break;
      case R.id.item_settings:
        View settingsView = inflater.inflate(R.layout.panel_settings, null);
        addView(settingsView, panelParams);
        hideEmptyHint(settingsView);
        // One listener instance handles both toggles.
        SettingsCheckedListener settingsListener = new SettingsCheckedListener(this);

        ToggleButton lockBtn = (ToggleButton) settingsView.findViewById(R.id.btn_lock);
        // Each toggle's initial state is set before its listener is attached, so loading the
        // stored value does not fire the listener.
        lockBtn.setChecked(AppSessionManager.isLockEnabled());
        lockBtn.setOnCheckedChangeListener(settingsListener);

        ToggleButton notificationBtn = (ToggleButton) settingsView.findViewById(R.id.btn_notification);
        notificationBtn.setChecked(AppSessionManager.isNotificationEnabled());
        notificationBtn.setOnCheckedChangeListener(settingsListener);
        break;
      case R.id.item_help:
        activity.startActivity(new Intent(activity, HelpPageActivity.class));
        break;
      case R.id.item_qa:
        // Unlike the other web panels, this one keeps the tabs visible.
        addWebPanel("常见问题", "http://mp.weixin.qq.com/s?__biz=MjM5OTIzMzk4Mg==&mid=205922533&idx=1&sn=69b36d3a6f5c66f31b2c9201885e069a&scene=5#rd", false);
        break;
      case R.id.item_update:
        // No update is offered when there is no update info, its versionCode is not greater than
        // the installed one, or its download URL is null or blank. In that case the installed
        // version name is shown, or a generic message if the package lookup fails.
        UpdateInfo updateInfo = MyApplication.userInfo.updateInfo;
        if (updateInfo == null ||
            updateInfo.versionCode <= DeviceUtils.getAppVersionCode() ||
            updateInfo.downloadUrl == null ||
            updateInfo.downloadUrl.trim().equals("")) {
          // 无需更新
          try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            UIUtils.alert(activity, "当前 v" + packageInfo.versionName + " 已是最新版本");
          } catch (PackageManager.NameNotFoundException e) {
            UIUtils.alert(activity, "当前已是最新版本");
          }
        } else {
          UpdateDialogClickListener yesListener = new UpdateDialogClickListener(this, updateInfo);
          UpdateDialogCancelListener noListener = new UpdateDialogCancelListener(this);

          // This is the path where the APK for this version is looked for. It uses external
          // storage under /zqb/app/ when MyApplication.storageReady is set, otherwise the app
          // cache directory, and the file name is <app_name>_<versionName>.apk.
          String saveDir = (MyApplication.storageReady ? Environment.getExternalStorageDirectory() + "/zqb/app/" : MyApplication.getContext().getCacheDir().getAbsolutePath() + "/") ;
          String versionMessage = activity.getString(R.string.app_name) + "_" + updateInfo.versionName;
          String apkFile = saveDir + versionMessage + ".apk";
          // If that APK already exists, the confirm button reads 免流量升级 instead of 升级.
          String btnText = new File(apkFile).exists() ? "免流量升级" : "升级";

          // The server's description is used when present. Otherwise a default text is built,
          // inserting " v<versionName> " only when the version name is non-empty.
          String message = TextUtils.isEmpty(updateInfo.description) ? "当前有新版本" + (TextUtils.isEmpty(updateInfo.versionName) ? "" : " v" + updateInfo.versionName + " ") + "发布，建议大家即时更新，新版本会增加更多的积分任务，也会提高软件的应用体验。" : updateInfo.description;
          UIUtils.alert(activity, message, btnText, "取消", yesListener, noListener);
          Analytics.logEvent(activity, "p_update_dialog");
        }
        break;
      case R.id.item_about:
        addWebPanel("关于", YqzqApi.getAboutUrl(), true);
        break;


      case R.id.btn_ok:
        // Validation runs in order and stops at the first failure: at least one of phone, QQ or
        // Alipay must be non-empty; a phone must be 11 characters starting with 1; a QQ must have
        // at least 5 characters and must not start with 0. Field errors are attached to the
        // offending EditText.
        String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString();
        String qq = ((EditText) findViewById(R.id.et_qq)).getText().toString();
        String alipay = ((EditText) findViewById(R.id.et_alipay)).getText().toString();
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(alipay)) {
          UIUtils.alert(activity, "手机、QQ、支付宝，至少一项资料不为空");
          break;
        }
        if (!TextUtils.isEmpty(phone) && (phone.length() != 11 || !phone.startsWith("1"))) {
          EditText phoneView = (EditText) findViewById(R.id.et_phone);
          phoneView.setError("请输入正确的手机号码");
          break;
        }
        if (!TextUtils.isEmpty(qq) && (qq.length() < 5 || qq.startsWith("0"))) {
          EditText qqView = (EditText) findViewById(R.id.et_qq);
          qqView.setError("请输入正确的QQ号码");
          break;
        }
        if (!TextUtils.isEmpty(alipay) && ((alipay.length() != 11 || !alipay.startsWith("1")) && (alipay.indexOf('@') == -1) || alipay.startsWith("@") ||alipay.endsWith("@")|| alipay.length() < 5)) {
          EditText alipayView = (EditText) findViewById(R.id.et_alipay);
          alipayView.setError("请输入正确的支付宝账号");
          break;
        }
        // The nickname may be empty. The submitted values, including male, go to UserInfoCallback
        // along with the request, and ageValue is sent as the birthday.
        String nickname = ((EditText) findViewById(R.id.et_nickname)).getText().toString();
        String gender = ((TextView) findViewById(R.id.et_gender)).getText().toString();
        boolean male = "男".equals(gender);

        activity.showProgress();
        YqzqApi.updateUser(phone, qq, alipay, nickname, male, ageValue, new UserInfoCallback(this, activity, nickname, alipay, qq, phone, male));
        break;

      case R.id.edit_phone:
        // Phone-binding dialog. setCancelable(false) stops back presses from dismissing it, and
        // its code-request, OK and cancel buttons share one PhoneBindClickListener, which also
        // gets the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout phoneDia = (LinearLayout) inflater.inflate(R.layout.dialog_phone, null, false);
        AlertDialog dialog = builder.create();
        phoneDia.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dialog.setView(phoneDia, 0, 0, 0, 0);
        dialog.setCancelable(false);

        Button phoneOK = (Button) phoneDia.findViewById(R.id.dialog_ok);
        Button phoneCancel = (Button) phoneDia.findViewById(R.id.dialog_cancel);
        PhoneBindClickListener phoneBindListener = new PhoneBindClickListener(this, phoneDia, dialog);
        phoneDia.findViewById(R.id.code_request).setOnClickListener(phoneBindListener);
        phoneOK.setOnClickListener(phoneBindListener);
        phoneCancel.setOnClickListener(phoneBindListener);
        dialog.show();

        // After show(), the window is resized to a 300dp width (converted to pixels) and centred.
        Window phoneWindow = dialog.getWindow();
        WindowManager.LayoutParams p = phoneWindow.getAttributes();
        p.width = ScreenScal.dip2px(300);
        p.gravity = Gravity.CENTER;
        phoneWindow.setAttributes(p);
        break;
      case R.id.edit_password:
        // Built the same way as the phone dialog, with one PasswordDialogClickListener on both its
        // confirm and cancel buttons.
        AlertDialog.Builder passBuild = new AlertDialog.Builder(activity);
        LinearLayout psDia = (LinearLayout) inflater.inflate(R.layout.dialog_password, null, false);
        AlertDialog psDialog = passBuild.create();
        psDia.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        psDialog.setView(psDia, 0, 0, 0, 0);
        psDialog.setCancelable(false);

        Button pbOK = (Button) psDia.findViewById(R.id.dialog_confirm);
        Button pbCancel = (Button) psDia.findViewById(R.id.dialog_cancel);
        PasswordDialogClickListener passwordClickListener = new PasswordDialogClickListener(this, psDia, psDialog);
        pbOK.setOnClickListener(passwordClickListener);
        pbCancel.setOnClickListener(passwordClickListener);
        psDialog.show();

        Window passwordWindow = psDialog.getWindow();
        WindowManager.LayoutParams pb = passwordWindow.getAttributes();
        pb.width = ScreenScal.dip2px(300);
        pb.gravity = Gravity.CENTER;
        passwordWindow.setAttributes(pb);
        break;
      case R.id.edit_address:
        // Edits the first stored address; when there is none (null array, empty array or null
        // first entry), a new PostalAddress is passed instead.
        PostalAddress address = null;
        if (MyApplication.userInfo.addresses == null || MyApplication.userInfo.addresses.length <= 0 || MyApplication.userInfo.addresses[0] == null) {
          address = new PostalAddress();
        } else {
          address = MyApplication.userInfo.addresses[0];
        }
        showProfileDialog(address);
        break;
    }
  }

  /**
   * Builds the web panel, starts loading it, attaches the shared close listener, and adds it to
   * this stack through runOnUiThread with AddViewRunnable.
   */
  private void addWebPanel(String title, String url, boolean hideTabs) {
    ItemView panel = new ItemView(activity, title, url, hideTabs);
    panel.load();
    panel.setOnCloseListener(closeListener);
    activity.runOnUiThread(new AddViewRunnable(this, panel));
  }

  /**
   * Address dialog, non-cancelable and sized like the other dialogs. Its fields are prefilled only
   * when address.id is positive, and AddressDialogClickListener receives the same address object
   * and the dialog.
   */
  private void showProfileDialog(PostalAddress address) {
    AlertDialog.Builder addrBuild = new AlertDialog.Builder(activity);
    LinearLayout addDia = (LinearLayout) inflater.inflate(R.layout.dialog_address, null, false);
    AlertDialog addrDialog = addrBuild.create();
    addDia.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    addrDialog.setView(addDia, 0, 0, 0, 0);
    addrDialog.setCancelable(false);

    if (address.id > 0) {
      // 有收货地址， 显示旧值
      EditText etName = (EditText) addDia.findViewById(R.id.address_name);
      EditText etTitle = (EditText) addDia.findViewById(R.id.address_phone);
      EditText etArea = (EditText) addDia.findViewById(R.id.address_area);
      EditText etPostcode = (EditText) addDia.findViewById(R.id.address_postcode);

      etName.setText(address.name);
      etTitle.setText(address.phone);
      etArea.setText(address.area);
      etPostcode.setText(String.valueOf(address.postcode));
    }

    Button addrOK = (Button) addDia.findViewById(R.id.dialog_confirm);
    Button addrCancel = (Button) addDia.findViewById(R.id.dialog_cancel);
    AddressDialogClickListener addressDialogClickListener = new AddressDialogClickListener(this, addDia, address, addrDialog);
    addrOK.setOnClickListener(addressDialogClickListener);
    addrCancel.setOnClickListener(addressDialogClickListener);
    addrDialog.show();

    Window addrWindow = addrDialog.getWindow();
    WindowManager.LayoutParams pp = addrWindow.getAttributes();
    pp.width = ScreenScal.dip2px(300);
    pp.gravity = Gravity.CENTER;
    addrWindow.setAttributes(pp);
  }

  // 校验手机号后请求验证码
  static void sendVerifyCode(MorePanel panel, LinearLayout dialogView) {
    // Only the length is checked here (exactly 11 characters); a valid number is passed to
    // YqzqApi.sendMsg1, with SendCodeCallback holding the dialog view.
    String phone = ((EditText) dialogView.findViewById(R.id.phone_binding_input)).getText().toString();
    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
      YqzqApi.sendMsg1(phone, new SendCodeCallback(panel, panel.activity, dialogView));
    } else {
      UIUtils.showToast("请输入正确的手机号码");
    }
  }

  /**
   * Stores the new dialog in panel.updateDialog and registers an UpdateDownloadCallback on it
   * before showing it.
   */
  static void showUpdateDialog(MorePanel panel, String url, String message) {
    panel.updateDialog = new UpdateDialog(panel.activity, "版本更新", message, url, true);
    UpdateDownloadCallback listener = new UpdateDownloadCallback(panel);
    panel.updateDialog.setListener(listener);
    panel.updateDialog.show();
  }

  /**
   * userInfo may be null here. The badge is hidden either way.
   */
  static void clearItemBadge(MorePanel panel) {
    if (MyApplication.userInfo != null) {
      MyApplication.userInfo.clearBadgeCount();
    }
    // The badge text is emptied as well as hidden.
    TextView badgeView = (TextView) panel.findViewById(R.id.item_badge);
    badgeView.setVisibility(GONE);
    badgeView.setText("");
  }

  static void clearUpdateDialog(MorePanel panel) {
    panel.updateDialog = null;
  }


  /**
   * Counts the birth year itself as age 1: if the current year is Y, birth year Y - 20 gives 21. A
   * year of 0 yields 0 rather than the current year plus one.
   */
  static int birthYearToAge(int year) {
    return year == 0 ? 0 : (Calendar.getInstance().get(Calendar.YEAR) - year + 1);
  }
}
