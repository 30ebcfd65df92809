/*
 * Shows the about screen with a banner ad, a button that opens the page link, and an action-bar
 * menu offering share and a rewarded-ad donation. onCreate starts loading one rewarded ad, and the
 * callback stored in rewardedAdLoadCallback puts the result into the rewardedAd field. The menu
 * handler shows that ad only when the field is non-null, then clears it and reloads with the same
 * callback so the next tap has a fresh ad. Sharing goes through the ShareHelper built in onCreate.
 */
package com.bradaria.chechenclocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import helpers.ShareHelper;

public class Aboutme extends androidx.appcompat.app.AppCompatActivity {
    TextView faceButton;
    ShareHelper shareHelper;
    /**
     * Non-null only between a successful load and the next show; the donate item checks this
     * before showing.
     */
    RewardedAd rewardedAd;
    /**
     * Kept so each reload after a show reuses the callback that writes the loaded ad back into
     * rewardedAd.
     */
    RewardedAdLoadCallback rewardedAdLoadCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Set before the first load so ads from this app play with sound muted.
        MobileAds.setAppMuted(true);
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // Qualified with Aboutme.this because the parameter has the same name as
                        // the field; a bare name here would assign the parameter to itself and the
                        // field would stay null.
                        Aboutme.this.rewardedAd = rewardedAd;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // This method has no parameter of that name, so the bare name reaches the
                        // activity field.
                        rewardedAd = null;
                    }
                });

        AdView mAdView = findViewById(R.id.adView);
        // The banner reuses the request built for the rewarded load.
        mAdView.loadAd(adRequest);
        shareHelper = new ShareHelper(Aboutme.this);
        faceButton=findViewById(R.id.faceMe);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The app URI is tried first; if no activity can handle it, startActivity
                    // throws and the catch opens the web address in a browser instead.
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApps")));
                }

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.donate_btn:
                if (rewardedAd != null) {
                    Activity activityContext = Aboutme.this;
                    rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted through runOnUiThread so the toast is built on the
                                    // main thread whatever thread delivers the reward callback.
                                    Toast.makeText(Aboutme.this, R.string.app_share_thankMsg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                    // Cleared right after show so a second tap cannot show the same one-shot ad
                    // again; the reload refills the field through the shared callback, and taps
                    // before it finishes only log.
                    rewardedAd = null;
                    RewardedAd.load(Aboutme.this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), rewardedAdLoadCallback);
                } else {
                    Log.d("Test", "The rewarded ad wasn't ready yet.");
                }
                return true;
            case R.id.share_btn:
                // Delegates to the helper created in onCreate.
                shareHelper.shareApp();
                return true;
            default:

                return super.onOptionsItemSelected(item);

        }

    }
}
