/*
 * Keeps a clock widget current. It redraws on each minute tick, on time and timezone changes, on
 * connectivity changes, on screen-on and on its own update action. onCreate caches the formats and
 * AM/PM labels, draws once and then registers the receiver. The receiver rebuilds the formats only
 * on time or zone changes, but it redraws on every event. Each redraw reads the saved look from
 * "myImageIcon", builds RemoteViews from the layout and pushes them to every widget of the
 * provider class, with a tap that opens the editor. A subclass reuses all of this by passing
 * another key suffix, action, layout, provider and id.
 */
package com.bradaria.chechenclocks;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import adapters.IconAdapter;

/**
 * Draws the big customisable clock with the icon, colours and text sizes that visual_edit saves in
 * "myImageIcon" under the unsuffixed keys. UpdateServiceClock6Small draws the small one from the
 * keys ending in "1".
 */
public class UpdateServiceClock6 extends Service {
    /**
     * Appended to every preference key, so "" and "1" select two separate settings sets within one
     * file.
     */
    private final String keySuffix;
    /**
     * The editor broadcasts this after saving, so the widget redraws at once instead of waiting
     * for the next minute tick.
     */
    private final String updateAction;
    private final int layout;
    private final Class<?> widget;
    /**
     * Sent to the editor as the appWidgetId extra. Its hash is also the PendingIntent request
     * code.
     */
    private final String widgetId;

    public UpdateServiceClock6() {
        this("", "com.bradaria.chechenclocks.action.UPDATE6", R.layout.clock6, Clock6Widget.class, "Clock6ID");
    }

    UpdateServiceClock6(String keySuffix, String updateAction, int layout, Class<?> widget, String widgetId) {
        this.keySuffix = keySuffix;
        this.updateAction = updateAction;
        this.layout = layout;
        this.widget = widget;
        this.widgetId = widgetId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The formats and the calendar must exist before refreshWidget reads them. Drawing here
        // shows the clock before the first tick, which can be up to a minute away.
        updateFormats();
        refreshWidget();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(updateAction);
        // The exported flag exists from Android 13 on. Not exporting means only system broadcasts
        // and this app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver outlives the service.
        unregisterReceiver(timeReceiver);
    }

    private String dateFormat;
    private String timeFormat;
    private String amText;
    private String pmText;
    private Calendar calendar;

    private void updateFormats() {
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        dateFormat = getString(R.string.date_format);
        // The pattern is chosen only here, so the digits follow a 12/24-hour switch only after
        // updateFormats runs again. The AM/PM line, by contrast, checks the setting on every
        // redraw.
        timeFormat = DateFormat.is24HourFormat(this) ? "kk:mm" : "h:mm";
        calendar = Calendar.getInstance();
        // Upper-cased once per refresh, so a locale's "am" becomes "AM".
        amText = ampm[Calendar.AM].toUpperCase();
        pmText = ampm[Calendar.PM].toUpperCase();
    }

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only time and zone changes rebuild the formats and replace the calendar, which picks
            // up the default zone as it stands then. All other events just redraw.
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                updateFormats();
            }
            refreshWidget();
        }
    };

    private void refreshWidget() {
        // The one calendar is reused and moved to the current instant on each draw.
        calendar.setTimeInMillis(System.currentTimeMillis());
        RemoteViews views = new RemoteViews(getPackageName(), layout);
        views.setTextViewText(R.id.Time, DateFormat.format(timeFormat, calendar));
        views.setTextViewText(R.id.Date, DateFormat.format(dateFormat, calendar));
        // In 24-hour mode the label is set to empty rather than hidden, so switching back to
        // 12-hour refills the same view.
        if (!DateFormat.is24HourFormat(this)) {
            views.setTextViewText(R.id.AM_PM, calendar.get(Calendar.AM_PM) == Calendar.AM ? amText : pmText);
        } else
            views.setTextViewText(R.id.AM_PM, "");

        // The same keys and defaults as visual_edit; sizes are the sp values of R.array.textSize.
        SharedPreferences preferences = getSharedPreferences("myImageIcon", MODE_PRIVATE);
        // The third size string is the default for both the time and the date. Sizes are stored as
        // strings and parsed to floats, so a saved value that is not a number makes parseFloat
        // throw.
        String defaultSize = getResources().getStringArray(R.array.textSize)[2];
        // Defaults to index 0, the first drawable in ICONS. A saved index outside ICONS throws
        // when the icon is set.
        int icon = preferences.getInt("imageIcon" + keySuffix, 0);
        int textColor = preferences.getInt("TextColor" + keySuffix, Color.parseColor("#FFFFFF"));
        views.setImageViewResource(R.id.clockIcon, IconAdapter.ICONS[icon]);
        views.setInt(R.id.clockIcon, "setColorFilter", preferences.getInt("ImageColor" + keySuffix, Color.parseColor("#FFFFFF")));
        // The default background is ARGB with alpha 0x4D, about 30% opaque.
        views.setInt(R.id.clockRoot, "setBackgroundColor", preferences.getInt("backgroundColor" + keySuffix, Color.parseColor("#4DB0E0E6")));
        views.setTextColor(R.id.Time, textColor);
        views.setTextColor(R.id.AM_PM, textColor);
        views.setTextColor(R.id.Date, textColor);
        views.setTextViewTextSize(R.id.Time, TypedValue.COMPLEX_UNIT_SP,
                Float.parseFloat(preferences.getString("textSize" + keySuffix, defaultSize)));
        views.setTextViewTextSize(R.id.Date, TypedValue.COMPLEX_UNIT_SP,
                Float.parseFloat(preferences.getString("textDateSize" + keySuffix, defaultSize)));

        // A tap opens the edit screen for this widget's key set.
        Intent edit = new Intent(this, visual_edit.class).putExtra("appWidgetId", widgetId);
        // PendingIntents that differ only in extras would match each other. The separate request
        // codes from widgetId.hashCode() keep the big and small widgets' taps apart, and
        // FLAG_UPDATE_CURRENT refreshes the extra on each draw.
        views.setOnClickPendingIntent(R.id.clockRoot, PendingIntent.getActivity(this, widgetId.hashCode(), edit,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Addressing the provider's ComponentName sends the same views to every instance of that
        // widget.
        AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, widget), views);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it. That runs onCreate again,
        // which re-registers the receiver.
        return START_STICKY;
    }
}
