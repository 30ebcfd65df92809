/*
 * Robolectric tests of the widget editor. Opened from the launcher, it saves one look into both
 * the big and the small key sets. Opened from a widget, it saves only that widget's keys and
 * broadcasts only its update action. The static helpers open the editor and run a full
 * customise-and-save pass, and WidgetsTest calls them too, so their fixed choices set what both
 * classes expect. Broadcasts are cleared just before saving, so only the save's broadcasts are
 * checked.
 */
package com.bradaria.chechenclocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisualEditTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same file and keys that the clock services read.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("myImageIcon", Context.MODE_PRIVATE);

    static visual_edit open(String appWidgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), visual_edit.class);
        // A null id leaves out the extra, as when the editor is opened from the launcher.
        if (appWidgetId != null) {
            intent.putExtra("appWidgetId", appWidgetId);
        }
        return Robolectric.buildActivity(visual_edit.class, intent).setup().get();
    }

    /** Opens the picker behind label, picks its item and confirms; returns the colour picked. */
    static int pickColor(visual_edit screen, int label, int item) {
        screen.findViewById(label).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The label must contain a '#' colour code, and everything from '#' on is parsed. For
        // example, a label ending in #FF0000 gives 0xFFFF0000, with parseColor filling in full
        // alpha.
        String shown = shadowOf(picker).getItems()[item].toString();
        shadowOf(picker).clickOnItem(item);
        // The pick counts only once confirmed; aCancelledPickerChangesNothing shows that
        // cancelling keeps the default.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return Color.parseColor(shown.substring(shown.indexOf('#')));
    }

    /** Scrolls the icon list, picks three colours, the sizes at positions 4 and 5, and saves. */
    static int[] customiseAndSave(visual_edit screen) {
        ((RecyclerView) screen.findViewById(R.id.recycleView)).smoothScrollToPosition(3);
        // Smooth scrolling is animated, so the clock is advanced three seconds to let it finish.
        // fromTheLauncherBothWidgetsAreSavedAndUpdated expects a non-zero saved icon after this
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The colours come back in the order background, text, icon, which matches colors[0] to
        // colors[2] in assertSaved.
        int[] colors = {pickColor(screen, R.id.txtWidgetBackground, 1),
                pickColor(screen, R.id.txtWidgetTxtColor, 2), pickColor(screen, R.id.txtImageColor, 3)};
        ((Spinner) screen.findViewById(R.id.spTxtSize)).setSelection(4);
        ((Spinner) screen.findViewById(R.id.spDateTxtSize)).setSelection(5);
        // Lets the spinner selections take effect before saving.
        ShadowLooper.idleMainLooper();
        // Cleared right before the save, so broadcasts() sees only what saving sent.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        screen.findViewById(R.id.btEditImage).performClick();
        ShadowLooper.idleMainLooper();
        return colors;
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private void assertSaved(String suffix, int[] colors) {
        assertEquals(colors[0], preferences.getInt("backgroundColor" + suffix, 0));
        assertEquals(colors[1], preferences.getInt("TextColor" + suffix, 0));
        assertEquals(colors[2], preferences.getInt("ImageColor" + suffix, 0));
        // Positions 4 and 5 of the size spinners save "30" and "36".
        assertEquals("30", preferences.getString("textSize" + suffix, null));
        assertEquals("36", preferences.getString("textDateSize" + suffix, null));
    }

    @Test
    public void fromTheLauncherBothWidgetsAreSavedAndUpdated() {
        visual_edit screen = open(null);
        // Opened from the launcher, the editor starts an animation on right_nav.
        assertNotNull(screen.findViewById(R.id.right_nav).getAnimation());
        int[] colors = customiseAndSave(screen);
        assertSaved("", colors);
        assertSaved("1", colors);
        assertTrue(preferences.getInt("imageIcon", 0) > 0);
        // Both key sets get the same icon.
        assertEquals(preferences.getInt("imageIcon", 0), preferences.getInt("imageIcon1", 0));
        assertTrue(broadcasts().contains("com.bradaria.chechenclocks.action.UPDATE6"));
        assertTrue(broadcasts().contains("com.bradaria.chechenclocks.action.UPDATE6Small"));
        assertEquals(app.getString(R.string.Done_btn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromAWidgetOnlyItsKeysAndActionChange() {
        int[] colors = customiseAndSave(open("Clock6SmallID"));
        assertSaved("1", colors);
        // The big widget's keys must stay unwritten, not just unchanged.
        assertFalse(preferences.contains("backgroundColor"));
        // Exactly one broadcast, so only the small clock is told to redraw.
        assertEquals(List.of("com.bradaria.chechenclocks.action.UPDATE6Small"), broadcasts());

        // commit writes synchronously, so the second half sees only its own save.
        preferences.edit().clear().commit();
        colors = customiseAndSave(open("Clock6ID"));
        assertSaved("", colors);
        assertFalse(preferences.contains("backgroundColor1"));
        assertEquals(List.of("com.bradaria.chechenclocks.action.UPDATE6"), broadcasts());
    }

    @Test
    public void aCancelledPickerChangesNothing() {
        visual_edit screen = open("Clock6ID");
        screen.findViewById(R.id.txtWidgetBackground).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(4);
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btEditImage).performClick();
        // Saving after a cancelled pick stores the default background, the same value the services
        // fall back to.
        assertEquals(Color.parseColor("#4DB0E0E6"), preferences.getInt("backgroundColor", 0));
    }

    @Test
    public void menuSharesAndDonates() {
        visual_edit screen = open(null);
        shadowOf(screen).clickMenuItem(R.id.share_btn);
        MainActivityTest.assertShared(shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).clickMenuItem(R.id.donate_btn);
        assertEquals(app.getString(R.string.app_share_thankMsg), ShadowToast.getTextOfLatestToast());
    }
}
