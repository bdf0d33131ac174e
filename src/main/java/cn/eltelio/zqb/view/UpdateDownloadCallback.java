/*
 * Receives download events for an app update. A finished download is installed after the update
 * dialog is closed. Each error handler closes the dialog and shows the reason in a toast, and
 * onComplete does nothing.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.utils.UIUtils;

import unnamed.DownloadCallback;

final class UpdateDownloadCallback implements DownloadCallback{
    UpdateDownloadCallback(MorePanel host) {
        this.host = host;
    }

    /**
     * The null check keeps this from failing when no update dialog is shown, so every handler can
     * call it.
     */
    private void dismissUpdateDialog() {
        if(this.host.updateDialog != null) {
            this.host.updateDialog.dismiss();
            MorePanel.clearUpdateDialog(this.host);
        }

    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailure(int responseCode, String msg) {
        this.dismissUpdateDialog();
        UIUtils.showToast("更新失败 : responseCode=" + responseCode + " " + msg);
    }

    @Override
    public final void onDownloaded(String path) {
        this.dismissUpdateDialog();
        AppDownloadManager.install(path);
    }

    @Override
    public final void onDownloadError(String msg) {
        this.dismissUpdateDialog();
        UIUtils.showToast("更新失败 : " + msg);
    }

    @Override
    public final void onUpdateError(String msg) {
        this.dismissUpdateDialog();
        UIUtils.showToast("更新失败 : " + msg);
    }

    final MorePanel host;
}
