/*
 * Refreshes every placed ShortcutWidgetProvider widget off the main thread when the service is
 * started. Each start command launches a thread that calls updateWidget for each widget id, then
 * stops the service with the intent that started it.
 */
package com.draritro.appshortcutmaker;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WidgetRestoringService extends Service {

	private boolean running = true;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		running = true;
		Thread service = new Thread(new WidgetRestoreRunnable(intent));

		service.start();

		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// with a null intent.
		return START_NOT_STICKY;
	}

	public int[] getWidgetIds(Context context) {

		ComponentName component = new ComponentName(context, ShortcutWidgetProvider.class);

		return AppWidgetManager.getInstance(context).getAppWidgetIds(component);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class WidgetRestoreRunnable implements Runnable {
		Intent i;

		WidgetRestoreRunnable(Intent intent) {
			i = intent;
		}

		private void restoreWidgets(Context c, Intent i) {
			int[] widgetIds = getWidgetIds(c);
			AppWidgetManager m = AppWidgetManager.getInstance(c);
			for (int id = 0; id < widgetIds.length; id++) {
				ShortcutWidgetProvider.updateWidget(c, m, widgetIds[id]);
			}
		}

		@Override
		public void run() {
			try {
				// The loop body runs at most once, because running is cleared after the first
				// pass; if onDestroy has already cleared it, the restore is skipped.
				while (running) {
					restoreWidgets(getApplicationContext(), i);
					running = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Placed in finally, so the service stops itself even when an update throws.
				getApplicationContext().stopService(i);
			}
		}
	}
}
