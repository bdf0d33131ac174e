/*
 * Posted to the UI thread by OrderListCallback; calls MainActivity.showRepeatTaskDialog for the
 * callback's activity.
 */
package cn.eltelio.app;

final class RefreshRunnable implements Runnable
{
    final OrderListCallback callback;

    RefreshRunnable(OrderListCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        MainActivity.showRepeatTaskDialog(this.callback.activity);
    }
}
