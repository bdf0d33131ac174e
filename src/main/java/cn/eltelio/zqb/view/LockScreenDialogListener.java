/*
 * Answers the confirm dialog raised when the lock-screen switch is turned off. The positive button
 * stores the lock as off, and any other button re-checks the switch.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import cn.eltelio.lockscreen.tools.AppSessionManager;

final class LockScreenDialogListener implements DialogInterface.OnClickListener {
    LockScreenDialogListener(SettingsCheckedListener listener, CompoundButton switchView) {
        this.listener = listener;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // -1 is the positive button
        if(buttonId == -1) {
            AppSessionManager.setLock(false);
        } else {
            // Re-checking fires the switch's onCheckedChanged again with checked true, which
            // stores the lock as on.
            this.switchView.setChecked(true);
        }

    }

    final SettingsCheckedListener listener;
    private final CompoundButton switchView;
}
