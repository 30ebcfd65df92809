/*
 * Robolectric tests that create widgets through the shadow manager, start the drawing services by
 * hand and inspect the views the widgets render. ProviderUpdates is installed so that the
 * services' provider-wide updates reach the created ids. The customisable test saves through
 * VisualEditTest's helpers. It checks that each widget draws only its own key set and that each
 * widget's tap opens the editor with its own id.
 */
package com.bradaria.chechenclocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import adapters.IconAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderUpdates.class)
public class WidgetsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow manager creates the widgets and hands back their rendered views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private static TextView text(View widget, int id) {
        return widget.findViewById(id);
    }

    /** The text shows the pattern applied to a moment between since and now. */
    private static void assertShows(String pattern, long since, TextView view) {
        String shown = view.getText().toString();
        // The minute may roll over between since and the check, so either formatting is accepted.
        // The shown text is the failure message.
        assertTrue(shown, shown.contentEquals(DateFormat.format(pattern, since))
                || shown.contentEquals(DateFormat.format(pattern, System.currentTimeMillis())));
    }

    @Test
    public void plainClockShowsTimeDateAndAmPmAndRedrawsOnTheMinuteTick() {
        int id = widgets.createWidget(ClockWidget.class, R.layout.main);
        // createWidget triggers onUpdate, so the provider must have asked for its service.
        assertEquals(UpdateService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        long since = System.currentTimeMillis();
        // Robolectric only records startService, so the service is created by hand in order to
        // draw.
        Robolectric.buildService(UpdateService.class).create();
        View widget = widgets.getViewFor(id);
        // The default test settings are 12-hour, so the time uses h:mm and the AM/PM line shows a
        // marker.
        assertShows("h:mm", since, text(widget, R.id.Time));
        assertShows(app.getString(R.string.date_format), since, text(widget, R.id.Date));
        assertShows("a", since, text(widget, R.id.AM_PM));

        // After switching to 24-hour, the AM/PM line must blank on the very next tick's redraw,
        // because the service checks the setting on every draw.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals("", text(widgets.getViewFor(id), R.id.AM_PM).getText().toString());
    }

    private float sp(String size) {
        // Converts an sp size to pixels with the test display metrics, which is the unit
        // getTextSize returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size), app.getResources().getDisplayMetrics());
    }

    @Test
    public void customisableClocksFollowTheirOwnSettings() {
        int big = widgets.createWidget(Clock6Widget.class, R.layout.clock6);
        int small = widgets.createWidget(Clock6SmallWidget.class, R.layout.clock6_small);
        // Both services run, so each save's broadcast reaches a registered receiver.
        Robolectric.buildService(UpdateServiceClock6.class).create();
        Robolectric.buildService(UpdateServiceClock6Small.class).create();

        // Editing from the big widget writes only the unsuffixed keys.
        visual_edit screen = VisualEditTest.open("Clock6ID");
        int[] colors = VisualEditTest.customiseAndSave(screen);
        View bigView = widgets.getViewFor(big);
        assertEquals(colors[0], ((ColorDrawable) bigView.getBackground()).getColor());
        assertEquals(colors[1], text(bigView, R.id.Time).getCurrentTextColor());
        // The tolerance absorbs float rounding in the sp conversion.
        assertEquals(sp("30"), text(bigView, R.id.Time).getTextSize(), 0.01f);
        assertEquals(sp("36"), text(bigView, R.id.Date).getTextSize(), 0.01f);
        ImageView icon = bigView.findViewById(R.id.clockIcon);
        // The int passed to setColorFilter becomes a SRC_ATOP PorterDuff filter on the ImageView.
        assertEquals(new PorterDuffColorFilter(colors[2], PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        int saved = app.getSharedPreferences("myImageIcon", Context.MODE_PRIVATE).getInt("imageIcon", 0);
        // The drawable must come from the resource at the saved index in ICONS.
        assertEquals(IconAdapter.ICONS[saved], shadowOf(icon.getDrawable()).getCreatedFromResId());
        View smallView = widgets.getViewFor(small);
        // The small widget still shows the defaults, untouched by the big widget's save.
        assertEquals(Color.parseColor("#4DB0E0E6"), ((ColorDrawable) smallView.getBackground()).getColor());
        assertEquals(Color.WHITE, text(smallView, R.id.Time).getCurrentTextColor());

        // Saving from the small widget with the same picks gives it the same text colour.
        VisualEditTest.customiseAndSave(VisualEditTest.open("Clock6SmallID"));
        assertEquals(colors[1], text(widgets.getViewFor(small), R.id.Time).getCurrentTextColor());

        // Tapping each root view fires its pending intent, whose extra must name that widget's own
        // id.
        widgets.getViewFor(big).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Clock6ID", edit.getStringExtra("appWidgetId"));
        widgets.getViewFor(small).performClick();
        edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Clock6SmallID", edit.getStringExtra("appWidgetId"));
    }
}
