/*
 * Reacts to the lock-screen and notification switches in the settings panel. Changes from any
 * other button are ignored.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.widget.CompoundButton;

import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import kf156.view.MessageDialog;

final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    SettingsCheckedListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton settingButton, boolean checked) {
        if(settingButton.getId() == R.id.btn_lock) {
            // Turning the lock off is not stored here. A confirm dialog decides, and its listener
            // either stores the change or re-checks the switch.
            if(!checked) {
                MessageDialog.showConfirmWithTitle("提示", this.host.activity, "关闭锁屏后，无法获得收入哦~", "确定", "取消", new LockScreenDialogListener(this, settingButton));
            } else {
                AppSessionManager.setLock(checked);
            }
        } else if(settingButton.getId() == R.id.btn_notification) {
            AppSessionManager.setNotificationEnabled(checked);
            // The broadcast is sent after the new notification setting is stored, so receivers
            // read the updated value.
            this.host.activity.sendBroadcast(new Intent("cn.eltelio.zqb.notiStateChanged"));
        }

    }

    final MorePanel host;
}
