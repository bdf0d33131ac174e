/*
 * Handler for ProcessService that receives a package name in each message and starts MainActivity
 * unless that package is excluded.
 */
package cn.eltelio.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import unnamed.AppUtils;

final class RestartHandler extends Handler
{
    final ProcessService service;

    RestartHandler(final ProcessService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        // message.obj must be a non-null String, or the cast or the equals calls below throw.
        final String packageName = (String)message.obj;
        // Excluded packages are the service's packageName field, this app's own package, and any
        // package for which AppUtils.isIgnoredPackage returns true.
        if (!packageName.equals(this.service.packageName) && !packageName.equals(this.service.getPackageName()) && !AppUtils.isIgnoredPackage(this.service, packageName))
        {
            final Intent intent = new Intent(this.service, MainActivity.class);
            // A new task is required when starting an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.startActivity(intent);
        }
    }
}
