package cn.eltelio.app;

import android.view.View;

import kf156.view.TabBtn;

/**
 * Tab bar click handler. Tab 4 first closes managerView's top panel, if present, before the tab
 * switch.
 */
final class TabClickListener implements View.OnClickListener
{
    final MainActivity activity;

    TabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        final TabBtn tabBtn = (TabBtn)view;
        // The cast assumes this listener is attached only to TabBtn views. Other tabs only switch.
        switch (tabBtn.getTabIndex())
        {
            default:
                break;
            case 4:
                if (this.activity.managerView != null)
                {
                    this.activity.managerView.removeLastPanel();
                }
                break;
        }
        MainActivity.openTab(this.activity, tabBtn.getTabIndex());
    }
}
