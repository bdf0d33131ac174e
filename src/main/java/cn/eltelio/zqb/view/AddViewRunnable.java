/*
 * Loads a pending ItemView and attaches it to the MorePanel when run. Because load runs first, a
 * view whose load throws is never added: it is closed instead, and the user sees a retry toast.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.utils.UIUtils;

final class AddViewRunnable implements Runnable {
    AddViewRunnable(MorePanel host, ItemView pendingView) {
        this.host = host;
        this.pendingView = pendingView;
    }

    @Override
    public final void run() {
        try {
            this.pendingView.load();
            this.host.addView(this.pendingView);
        } catch (Exception e) {
            e.printStackTrace();
            this.pendingView.close();
            UIUtils.showToast("加载失败，请重试！");
        }

    }

    final MorePanel host;
    private final ItemView pendingView;
}
