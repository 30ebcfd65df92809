/*
 * Ties the lifetime of a drawing service to the provider's widgets. Every update broadcast calls
 * startService, which simply delivers another start to a service that is already running. Removing
 * the last widget stops the service. Subclasses pick the service by passing its class.
 */
package com.bradaria.chechenclocks;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The plain clock widget. Its service draws the clock; the widget starts it when a widget is added
 * or updated and stops it when the last widget is removed.
 */
public class ClockWidget extends AppWidgetProvider {
    private final Class<?> service;

    public ClockWidget() {
        this(UpdateService.class);
    }

    ClockWidget(Class<?> service) {
        this.service = service;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, service));
    }

    @Override
    public void onDisabled(Context context) {
        context.stopService(new Intent(context, service));
    }
}
