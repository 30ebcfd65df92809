/*
 * Keeps the home-screen clock widget's time, date and AM/PM text current. onCreate builds the
 * format strings and calendar, pushes one update and registers timeReceiver for minute ticks, time
 * and zone changes, screen-on and connectivity changes. Each broadcast redraws every ClockWidget
 * instance through refreshWidget. Formats and calendar are rebuilt only on time or zone changes,
 * and refreshWidget depends on updateFormats having run before it.
 */
package com.bradaria.chechenclocks;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class UpdateService extends Service {
    RemoteViews views;
    /**
     * Filled once in the static block and shared by every instance; minute ticks are delivered
     * only to receivers registered at runtime, as this one is.
     */
    private static final IntentFilter filter = new IntentFilter();
    static {
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        views = new RemoteViews(getBaseContext().getPackageName(), R.layout.main);
        updateFormats();
        refreshWidget();
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // service.
        unregisterReceiver(timeReceiver);
    }

    private String dateFormat;
    private String timeFormat;

    private String amText;
    private String pmText;
    private static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private Calendar calendar;

    /**
     * Example: at 14:07, the 24-hour setting gives "14:07", while the 12-hour setting gives "2:07"
     * plus the uppercased PM string of the default locale. A new Calendar picks up the current
     * default time zone.
     */
    private void updateFormats() {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] ampm = symbols.getAmPmStrings();
        dateFormat = getString(R.string.date_format);
        timeFormat = is24Hour(this)?"kk:mm" : "h:mm";
        calendar = Calendar.getInstance();
        amText = ampm[Calendar.AM].toUpperCase();
        pmText = ampm[Calendar.PM].toUpperCase();
    }
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int level    = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Only time and zone changes rebuild the formats and calendar; every other broadcast
            // just redraws.
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                updateFormats();
            }
            refreshWidget();
        }
    };

    private void refreshWidget() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence formattedTime 	= DateFormat.format(timeFormat, calendar);
        CharSequence formattedDate  = DateFormat.format(dateFormat, calendar);

        // A fresh RemoteViews each time, so each push carries only this refresh's three text
        // updates.
        views = new RemoteViews(getPackageName(), R.layout.main);
        views.setTextViewText(R.id.Time, formattedTime);
        views.setTextViewText(R.id.Date, formattedDate);
        // The 24-hour setting is read again here, so the AM/PM label reacts at once, while
        // timeFormat changes only on the next time or zone change.
        if (!is24Hour(this)) {
            boolean am = calendar.get(Calendar.AM_PM) == Calendar.AM;
            String amPm = am? amText : pmText;
            views.setTextViewText(R.id.AM_PM, amPm);
        } else
            views.setTextViewText(R.id.AM_PM, "");
        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(this, ClockWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Updating by component name applies the same views to every placed instance of the
        // widget.
        manager.updateAppWidget(thisWidget, views);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it is recreated, which reruns onCreate and its
        // receiver registration.
        return START_STICKY;
    }




}
