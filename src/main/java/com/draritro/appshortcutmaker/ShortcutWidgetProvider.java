package com.draritro.appshortcutmaker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.widget.RemoteViews;

import com.draritro.appshortcutmaker.data.HistoryMaster;

public class ShortcutWidgetProvider extends AppWidgetProvider {

	/**
	 * Does nothing. Widgets are drawn only through updateWidget.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		return;
	}

	/**
	 * The widget id finds the widget's history row. If no record exists, the widget is left
	 * untouched.
	 */
	public static void updateWidget(Context ctx,
									AppWidgetManager appWidgetManager, int appWidgetId) {

		HistoryMaster bean = HistoryMaster.getHistoryByWidgetId(appWidgetId);
		if (bean != null) {

			Intent intent;
			RemoteViews views;

			views = new RemoteViews(ctx.getPackageName(),
					R.layout.widget_layout);
			views.setTextViewText(R.id.txtAppName, bean.getKEY_SHORTCUT_NAME());
			// The icon file is named from the record id, for example id 7 gives
			// "icon_history_7.png".
			Bitmap bitmap = AppActivity.loadWidgetIcon("icon_history_" + bean.getKEY_ID() + ".png");
			views.setImageViewBitmap(R.id.imgAppIcon, bitmap);

			intent = new Intent();
			// Non-shortcut entries with an activity name launch that exact component. Type 0
			// rebuilds the stored shortcut intent. Everything else uses the package's launch
			// intent, when it has one.
			if (bean.getKEY_ACTIVITY_NAME().length()>0 && bean.getKEY_IS_SHORTCUT() != 0)
				intent.setComponent(new ComponentName(bean.getKEY_PACKAGE_NAME(),
						bean.getKEY_ACTIVITY_NAME()));
			else if (bean.getKEY_IS_SHORTCUT() == 0) {
				// intentData is Base64 of a marshalled Bundle, and the target intent sits under
				// EXTRA_SHORTCUT_INTENT. If the decoded data is empty, the blank intent is kept.
				byte[] intentSerialized = Base64.decode(bean.getKEY_SHORTCUT_DATA(), Base64.DEFAULT);

				if (intentSerialized.length > 0) {
					Bundle bundle = new Bundle();
					Parcel parcel = Parcel.obtain();
					parcel.unmarshall(intentSerialized, 0, intentSerialized.length);
					// unmarshall leaves the position at the end, so it must be rewound before
					// reading.
					parcel.setDataPosition(0);
					bundle.readFromParcel(parcel);
					parcel.recycle();
					Intent intentObject = new Intent();
					intentObject.putExtras(bundle);
					intent = (Intent)intentObject.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
					views.setImageViewBitmap(R.id.imgAppIcon, bitmap);
				}
			}
			else {
				Intent launchIntent = ctx.getPackageManager()
						.getLaunchIntentForPackage(bean.getKEY_PACKAGE_NAME());
				// A package with no launcher activity leaves the blank intent.
				if (launchIntent != null)
					intent.setComponent(launchIntent.getComponent());
			}

			// Using the widget id as the request code gives each widget its own PendingIntent.
			// Otherwise widgets with equal intents would overwrite each other through
			// FLAG_UPDATE_CURRENT.
			PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
					appWidgetId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.imgAppIcon, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

	}
}
