/*
 * Thread that, when AppSessionManager.isFirstLaunch returns true, broadcasts a launcher request to
 * add a home-screen shortcut that opens SplashActivity. On every run it then calls MainActivity's
 * recheckStatus and requestUpdate.
 */
package cn.eltelio.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.eltelio.lockscreen.tools.AppSessionManager;

final class ShortcutInstaller extends Thread
{
    final MainActivity activity;

    ShortcutInstaller(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (AppSessionManager.isFirstLaunch())
        {
            final Context context = this.activity;
            final String label = this.activity.getString(2131099648);
            final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // duplicate set to false asks the launcher not to add a second shortcut with the same
            // name.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra("android.intent.extra.shortcut.NAME", label);
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, 2130837656));
            // The shortcut's launch intent is a MAIN/LAUNCHER intent aimed at SplashActivity in
            // this package.
            final Intent action = new Intent("android.intent.action.MAIN");
            action.addCategory("android.intent.category.LAUNCHER");
            action.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", action);
            context.sendBroadcast(shortcut);
        }
        MainActivity.recheckStatus(this.activity);
        MainActivity.requestUpdate(this.activity);
    }
}
