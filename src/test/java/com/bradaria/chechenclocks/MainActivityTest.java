/*
 * Robolectric tests of the main screen. They check its cards and menu, sharing, the rewarded-ad
 * thanks, the billing flows, the Facebook links, the Huawei protected-apps reminder, the
 * battery-optimisation request and the rate prompt. Creating the activity can itself start
 * activities, so most tests go through start(), which empties the started-activity queue first;
 * each click is then checked against the next started intent. Behaviour backed by preferences is
 * checked by reading the same SharedPreferences file the screen writes.
 */
package com.bradaria.chechenclocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric gives each test a fresh application, so preferences and shadow state do not
     * carry from one test to the next.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the main screen and drops the activities that its start opened. */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts are recorded on the application's shadow, which the activity's shadow reads from
        // too, so clearing here empties the queue that later checks read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    private String nextStartedClass(MainActivity activity) {
        // If nothing was started this throws, failing the test at the click that should have
        // opened a screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsOpenInstructionsAboutAndEditScreens() {
        MainActivity activity = start();
        activity.findViewById(R.id.btInstructions).performClick();
        // Each click is checked before the next one, because the queue returns intents in the
        // order they were started.
        assertEquals(instructions.class.getName(), nextStartedClass(activity));
        activity.findViewById(R.id.btAbout).performClick();
        assertEquals(Aboutme.class.getName(), nextStartedClass(activity));
        activity.findViewById(R.id.btEdit).performClick();
        assertEquals(visual_edit.class.getName(), nextStartedClass(activity));
    }

    @Test
    public void instructionsScreenShowsHowToAddAndCustomiseWidgets() {
        MainActivity activity = start();
        activity.findViewById(R.id.btInstructions).performClick();
        // Builds the help screen from the intent the click actually started, so the check covers
        // what that intent opens.
        instructions screen = Robolectric.buildActivity(instructions.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String text = ((TextView) screen.findViewById(R.id.instructionsText)).getText().toString();
        // Checks two phrases the text must contain rather than the whole string.
        assertTrue(text.contains("Widgets") && text.contains("Background colour"));
    }

    /**
     * Shared by AboutmeTest and VisualEditTest. It unwraps the chooser's EXTRA_INTENT and checks
     * the action, subject and text exactly as ShareHelper builds them.
     */
    static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.app_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.app_share_msg)
                        + "https://play.google.com/store/apps/details?id=com.example.chechenclocks",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareCardAndMenuItemShareTheStoreLink() {
        MainActivity activity = start();
        activity.findViewById(R.id.share).performClick();
        assertShared(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.share_btn);
        assertShared(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void watchingTheRewardedAdThanksTheUser() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.donate_btn);
        // The menu item's thanks appears at once, before the looper runs.
        assertEquals(app.getString(R.string.app_share_thankMsg), ShadowToast.getTextOfLatestToast());
        // Drains the work posted by the menu click before the donate dialog is used.
        ShadowLooper.idleMainLooper();
        // Item 0 is tried twice so that the thanks must come again on a repeat, not only the first
        // time.
        for (int time = 0; time < 2; time++) {
            // Reset so that a toast left from the round before cannot satisfy the check.
            ShadowToast.reset();
            donate(activity, 0);
            assertEquals(app.getString(R.string.app_share_thankMsg), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Opens the donate dialog, clicks the item at that index and drains the main looper, so the
     * click's handler has run before the caller asserts.
     */
    private void donate(MainActivity activity, int item) {
        activity.findViewById(R.id.btDonate).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void donateItemsLaunchTheBillingFlowForTheirProduct() {
        MainActivity activity = start();
        String[] amounts = {"1", "5", "10", "25", "50"};
        // Item n maps to amounts[n - 1]. For example, item 3 must log launchBillingFlow for the
        // donate10dollar product.
        for (int item = 1; item <= 5; item++) {
            donate(activity, item);
            // BillingClient log entries pile up across rounds, so the entry at index item - 1 is
            // the one this round's click wrote.
            String launched = ShadowLog.getLogsForTag("BillingClient").get(item - 1).msg;
            assertEquals("launchBillingFlow com.example.chechenclocks.donate" + amounts[item - 1] + "dollar", launched);
        }
        // Launching a flow shows no toast by itself.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Has the billing client report the next flow as purchased. Only the donation that follows
        // must then toast thank_you.
        BillingClient.setNextFlowPurchased(true);
        donate(activity, 3);
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookCardOpensTheAppPageOrElseTheWebPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.facebook).performClick();
        // No resolver is registered and activity checking is off, so the first click must try the
        // app-page URI.
        assertEquals(Uri.parse("fb://page/000000000000000"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Gives the web URL a resolver. With activity checking on, starting an intent that nothing
        // resolves throws, as on a device without the Facebook app. The click must then fall back
        // to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.facebook).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Reads the flag that tells the main screen not to show the reminder.
     */
    private boolean skipProtectedApps() {
        return app.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE)
                .getBoolean("skipProtectedAppsMessage", false);
    }

    /**
     * Depth-first search for the first CheckBox under view; returns null if there is none.
     */
    private static View checkBoxIn(View view) {
        if (view instanceof CheckBox) {
            return view;
        }
        // The loop condition also guards the cast, so a leaf view ends the loop straight away.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = checkBoxIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void huaweiReminderIsSkippedWhereProtectedAppsIsMissing() {
        start();
        // Without Huawei's protection activity installed, no dialog appears and the skip flag is
        // still stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(skipProtectedApps());
    }

    @Test
    public void huaweiReminderRemembersDoNotShowAgain() {
        // Registering the protection activity makes the reminder appear on start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(skipProtectedApps());
        // Ticking the dialog's checkbox must store the skip flag immediately, without closing the
        // dialog.
        checkBoxIn(dialog.getWindow().getDecorView()).performClick();
        assertTrue(skipProtectedApps());
    }

    @Test
    public void batteryOptimisationIsRequestedOnlyWhenNotExempt() {
        // Built directly instead of through start(), so the exemption request started during
        // creation is still in the queue.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        // The package URI names this app, so the settings screen asks about it.
        assertEquals(Uri.parse("package:com.bradaria.chechenclocks"), request.getData());

        // Once the power manager reports the app as exempt, a new main screen starts nothing.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratePromptComesOnTheSecondLaunchUntilDeclined() {
        // The first launch shows no prompt.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(prompt).getTitle());
        // After the prompt is declined with the negative button, later launches must not show it
        // again.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Reset so that the earlier prompt is not taken for a new one.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
