// Stand-in for the Google Mobile Ads SDK (not served here): loads answer later on the main looper;
// showing the ad only logs it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Only logs here, where the SDK shows a full-screen ad.
     */
    public void show(Activity activity) {
        Log.i("InterstitialAd", "shown over " + activity.getLocalClassName());
    }
}
