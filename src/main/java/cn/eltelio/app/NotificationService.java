/*
 * Runs notification tasks on one background thread started in onCreate. The loop executes every
 * task whose wait time has reached zero, then sleeps until the nearest next wait time. It ends
 * when stopped is set, the network is unavailable or no tasks remain, and then stops the service.
 * onDestroy cancels and drops the tasks and broadcasts a destroy intent unless the service stopped
 * itself.
 */
package cn.eltelio.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.L;

import java.util.ArrayList;

import unnamed.MessageNotificationTask;
import unnamed.NotificationTask;
import unnamed.PushNotificationTask;
import unnamed.ReminderNotificationTask;
import unnamed.UpdateNotificationTask;

public class NotificationService extends Service implements Runnable {

	/**
	 * onDestroy sets this to end the worker loop at its next check; the loop sets it when the
	 * service stops itself.
	 */
	private volatile boolean stopped = false;
	private ArrayList<NotificationTask> tasks = new ArrayList<NotificationTask>();

	/**
	 * Skips null and any task already present according to equals.
	 */
	private void addTask(NotificationTask task) {
		if (task != null && !tasks.contains(task)) {
			tasks.add(task);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		L.w("NotificationService onCreate");
		stopped = false;

		// 添加任务
		addTask(new PushNotificationTask(this));
		// The reminder task is left out on the first launch.
		if (!AppSessionManager.isFirstLaunch()) {
			addTask(new ReminderNotificationTask(this));
		}
		addTask(new UpdateNotificationTask(this));
		addTask(new MessageNotificationTask(this));

		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		L.w("NotificationService onDestroy");
		// Only a service that the system ends, not one that stopped itself, asks to be restarted.
		boolean restart = !stopped;
		stopped = true;
		for (NotificationTask t:tasks) {
			t.cancel();
		}
		tasks.clear();
		tasks = null;
		if (restart)
			sendBroadcast(new Intent("cn.eltelio.zqb.notification.destroy"));
		super.onDestroy();
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < tasks.size(); i++) {
				L.w(tasks.get(i).getClass().getName());
			}

			long waitTime;
			L.w("while " + (!stopped && DeviceUtils.isNetworkAvailable() && tasks.size() > 0));
			while (!stopped && DeviceUtils.isNetworkAvailable() && tasks.size() > 0) {
				// Example: for wait times of 0, 30000 and 60000 ms, the first task runs; if it
				// then reports 10000, the loop sleeps 10000 ms. If no task reports a positive
				// wait, the loop runs again at once.
				waitTime = Long.MAX_VALUE;
				for (NotificationTask t: tasks) {
					long tmpWaitTime = t.getWaitTime();
					L.w(t.getClass().getName() +" waitTime=" + tmpWaitTime);
					if (tmpWaitTime<= 0) {
						// 时间已到
						t.execute();
						// 重新获取等待时间
						tmpWaitTime = t.getWaitTime();
					}

					// 获取最近的可允许执行时间
					if (tmpWaitTime < waitTime) {
						waitTime = tmpWaitTime;
					}
				}
				L.w("waitTime=" + waitTime);
				if (waitTime > 0) {
					Thread.sleep(waitTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exit, normal or by exception, marks the service stopped before stopSelf, so
		// onDestroy sends no restart broadcast.
		stopped = true;
		stopSelf();
	}
}
