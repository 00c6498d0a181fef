/*
 * Stand-in for the home screen's part of the widget: Robolectric's AppWidgetManager shadow does not
 * handle updateAppWidget(ComponentName, RemoteViews), so this one hands it on to every placed widget
 * of that provider.
 */
package com.calnolor.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
