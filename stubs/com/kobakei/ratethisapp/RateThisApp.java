// Stand-in for RateThisApp (not served here): counts launches from the first one's date in its own
// preferences and, once the days or the launches reach the Config's numbers, asks for a rating.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String OPT_OUT = "opt_out";
    private static Config config = new Config(7, 10);

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()
                - preferences.getLong(INSTALL_DATE, System.currentTimeMillis()));
        if (preferences.getBoolean(OPT_OUT, false)
                || (days < config.installDays && preferences.getInt(LAUNCH_TIMES, 0) < config.launchTimes)) {
            return false;
        }
        // The texts are fixed English strings here, where the library reads them from its string
        // resources.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you take a moment to rate it?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    preferences.edit().putBoolean(OPT_OUT, true).apply();
                    Uri store = Uri.parse("market://details?id=" + context.getPackageName());
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, store));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> preferences.edit()
                        .remove(INSTALL_DATE).remove(LAUNCH_TIMES).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> preferences.edit().putBoolean(OPT_OUT, true).apply())
                .show();
        return true;
    }

    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
