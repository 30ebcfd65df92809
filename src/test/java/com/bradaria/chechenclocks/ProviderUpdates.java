/*
 * Test shadow that WidgetsTest installs through @Config. It turns a provider-wide update into an
 * update of that provider's widget ids, which the shadow manager renders so that getViewFor can
 * inspect them.
 */
package com.bradaria.chechenclocks;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget manager drops updates addressed to a provider; this hands them on to each of
 * the provider's widgets, as the home screen does.
 */
@Implements(AppWidgetManager.class)
public class ProviderUpdates extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // The ids are those made for this provider with createWidget. With none, the update
        // reaches nothing.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
