/*
 * Records in app settings whether any instance of this home-screen widget exists. The
 * "appwidget_added" flag is set true when the first instance is enabled and false when the last is
 * disabled. Every other callback only defers to AppWidgetProvider's base behavior, so no widget
 * views are built or updated here.
 */
package com.briviren.torderia.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.settings.AppSettings;

public class TouchAppWidget extends AppWidgetProvider {
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The flag is cleared here because onDisabled fires only after the last instance is gone.
        // Removing single instances goes through onDeleted, which leaves the flag alone.
        AppSettings.putBooleanSetting("appwidget_added", false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppSettings.putBooleanSetting("appwidget_added", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getAction();
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
