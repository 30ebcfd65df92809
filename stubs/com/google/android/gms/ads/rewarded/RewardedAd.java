// Stand-in for the Google Mobile Ads SDK (not served here): loads answer later on the main looper;
// showing the ad stands for the user watching it to the end, which earns one reward. Like the real
// SDK's ads, each one shows only once: a second show does nothing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        // Rewards at once with 1 of type "reward", where the SDK waits for the user to watch the
        // ad.
        listener.onUserEarnedReward(new RewardItem(1, "reward"));
    }
}
