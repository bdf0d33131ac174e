/*
 * Handles the update prompt. The positive button logs o_update and passes a file name and the
 * download URL to MorePanel.showUpdateDialog. Any other button logs o_update_exit.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import cn.eltelio.app.R;
import unnamed.Analytics;
import unnamed.UpdateInfo;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    UpdateDialogClickListener(MorePanel host, UpdateInfo updateInfo) {
        this.host = host;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        if(buttonId == -1) {
            Analytics.logEvent(this.host.activity, "o_update");
            // The file name is the app name, an underscore and the version name: for example,
            // version 2.3 gives the app name followed by _2.3.
            String fileName = this.host.activity.getString(R.string.app_name) + "_" + this.updateInfo.versionName;
            MorePanel.showUpdateDialog(this.host, fileName, this.updateInfo.downloadUrl);
        } else {
            Analytics.logEvent(this.host.activity, "o_update_exit");
        }

    }

    final MorePanel host;
    private final UpdateInfo updateInfo;
}
