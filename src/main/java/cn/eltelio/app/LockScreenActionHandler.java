/*
 * Turns the lock screen's slide progress actions into unlock calls on the activity.
 */
package cn.eltelio.app;

final class LockScreenActionHandler implements ProgressCallback {
    final LockScreenActivity activity;

    LockScreenActionHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int action) {
        // Action 1 unlocks by sliding left and action 2 by sliding right. Every other action is
        // ignored.
        switch (action) {
            case 1:
                this.activity.onSlideLeftUnlock();
                return;
            case 2:
                this.activity.onSlideRightUnlock();
                return;
            default:
                return;
        }
    }
}
