/*
 * Runs the home screen: cards open the instructions, about and edit screens, a page link and a
 * share chooser, and a donate card offers a rewarded ad or one of five in-app donation products.
 * onCreate wires it in order: ad setup, a one-time protected-apps prompt, rewarded and banner
 * loading, card listeners, a rating prompt, a battery-optimization request, then the billing
 * client, whose setup callback builds productParams. A purchase stores an id in selectedProduct
 * and calls launchPurchaseFlow; results return through the listener given to the billing client.
 */
package com.bradaria.chechenclocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.ImmutableList;
import com.kobakei.ratethisapp.RateThisApp;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    AdView adView;
    Handler handler;
    /**
     * Holds the single-item list of product-details params handed to the billing flow; replaced on
     * each purchase attempt.
     */
    List purchases;
    /**
     * Non-null only between a successful load and the next show; both donate paths check it before
     * showing.
     */
    RewardedAd rewardedAd;
    /**
     * Kept so every reload after a show reuses the callback that stores the new ad in rewardedAd.
     */
    RewardedAdLoadCallback rewardedAdLoadCallback;
    CardView donateCard;

    CardView instructionsCard;
    CardView aboutCard;
    CardView editCard;
    CardView facebookCard;
    CardView shareCard;
    /**
     * Id of the donation product picked in the dialog; launchPurchaseFlow reads it when the
     * asynchronous details response arrives, so it has to be set before that call.
     */
    String selectedProduct = "";
    int index = 0;
    /**
     * Built only after billing setup reports success; launchPurchaseFlow passes it to the details
     * query.
     */
    QueryProductDetailsParams productParams;
    BillingClient billingClient;
    boolean connected = false;






    /**
     * Opens the system prompt to exempt this package from battery optimization, on API 23 and
     * above and only when the package is not already exempt; the package: URI names this app as
     * the target.
     */
    private void requestBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = this.getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }


    private void connectBilling() {
        // Starts the billing service connection; on a successful setup the product query is built,
        // and on disconnect this method calls itself again to reconnect at once.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is BillingResponseCode.OK; any other setup result leaves productParams
                // unbuilt.
                if (billingResult.getResponseCode() == 0) {
                    initProductParams(selectedProduct);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectBilling();
            }
        });
    }


    /**
     * Builds one query covering all five donation ids as one-time inapp products, so the same
     * query serves every dialog choice; the chosen id is matched afterwards in launchPurchaseFlow.
     */
    private void initProductParams(String productName) {
        List<String> productList = new ArrayList<>();
        productList.add("com.example.chechenclocks.donate1dollar");
        productList.add("com.example.chechenclocks.donate5dollar");
        productList.add("com.example.chechenclocks.donate10dollar");
        productList.add("com.example.chechenclocks.donate25dollar");
        productList.add("com.example.chechenclocks.donate50dollar");

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String item : productList) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item).setProductType("inapp").build());
        }
        productParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }


    /**
     * Returns the current user's serial number as a decimal string, reached by reflection:
     * Process.myUserHandle() gives the UserHandle, and the user service's getSerialNumberForUser
     * maps it to a Long. A missing service, any reflection failure or a null serial gives an empty
     * string.
     */
    private String getUserSerial() {
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            return "";
        }
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class[] {});
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[] {});
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }
    private void openHuaweiProtectedApps() {
        try {
            // Starts the vendor protected-apps activity through the am shell command for the
            // current user's serial; a failure to start the process is ignored.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }
    private void showProtectedAppsDialog() {
        // The skip flag in the ProtectedApps preferences stops the prompt on later launches once
        // it is set.
        SharedPreferences preferences = getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("skipProtectedAppsMessage", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            // When the activity can't be resolved on this device, the else branch stores the skip
            // flag, so the lookup isn't repeated on later launches.
            if (isActivityAvailable(intent)) {
                AppCompatCheckBox cb = new AppCompatCheckBox(MainActivity.this);
                cb.setText(R.string.Huawei_check1);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // The flag follows the checkbox, so unticking it again before the dialog
                        // closes keeps the prompt for the next launch.
                        editor.putBoolean("skipProtectedAppsMessage", isChecked);
                        editor.apply();
                    }
                });
                String title = getString(R.string.Huawei_title);
                String body = getString(R.string.Huawei_msg);
                String preOpenSetting = getString(R.string.Huawei_positiveButton);
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(title)
                        .setMessage(String.format("%s " + body + "%n", getString(R.string.app_name)))
                        .setView(cb)
                        .setPositiveButton(preOpenSetting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openHuaweiProtectedApps();
                            }
                        })
                        .show();
            } else {
                editor.putBoolean("skipProtectedAppsMessage", true);
                editor.apply();
            }
        }
    }
    /**
     * True when at least one activity matches the intent under default-category matching.
     */
    private boolean isActivityAvailable(Intent intent) {
        final PackageManager mgr = getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Linear search by product id: returns the position of the first details entry whose id equals
     * productName, or -1 when none does. Example: with details returned in the order 1, 5, 10, 25,
     * 50 and the 5-dollar id selected, it returns 1.
     */
    public int findProductIndex(String productName, List<ProductDetails> productDetailsList) {
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails productDetails = productDetailsList.get(i);
            if(productName.equals(productDetails.getProductId())) {
                return i;
            }
        }

        return -1;
    }
    /**
     * Queries details for all donation products asynchronously; on response code 0 it picks the
     * entry whose id equals selectedProduct, wraps it as the only item of the flow params and
     * opens the purchase screen. The purchase result arrives in the PurchasesUpdatedListener set
     * in onCreate, not here.
     */
    void launchPurchaseFlow() {
        purchases = new ArrayList<>();
        billingClient.queryProductDetailsAsync(productParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List productDetailsList) {
                if (billingResult.getResponseCode() == 0) {

                    Log.e("fff",""+findProductIndex(selectedProduct,productDetailsList));

                    // The entry is located by id rather than by dialog position, so the order of
                    // the returned details list does not matter.
                    ProductDetails productDetails = (ProductDetails) productDetailsList.get(findProductIndex(selectedProduct,productDetailsList));
                    purchases = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build());
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(purchases).build();
                    billingClient.launchBillingFlow(MainActivity.this,flowParams);
                }
            }
        });
    }
    /**
     * Sends the share message with the store link appended through a chooser, so the user picks
     * the target app each time.
     */
    public void shareApp(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_title));
        String appName = getString(R.string.app_share_msg);
        String appURL = "https://play.google.com/store/apps/details?id=com.example.chechenclocks";
        intent.putExtra(Intent.EXTRA_TEXT, appName + appURL);
        startActivity(Intent.createChooser(intent, getString(R.string.app_share_via)));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initializes the mobile ads SDK before any ad loads; the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Called on every create; the preference flag inside it decides whether anything is shown.
        showProtectedAppsDialog();
        adView=findViewById(R.id.adView);
        handler = new Handler();

        AdRequest adRequest = new AdRequest.Builder().build();
        MobileAds.setAppMuted(true);
        // Same pattern as the menu path: load once here and reload with the stored callback after
        // each show.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // The parameter is named ad, so the bare name assigns the activity field.
                        rewardedAd = ad;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                    }
                });

        // The banner reuses the request built for the rewarded load.
        adView.loadAd(adRequest);
        donateCard = findViewById(R.id.btDonate);
        donateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.pick_item)
                        .setItems(R.array.alert, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: // Donate
                                        if (rewardedAd != null) {
                                            Activity activityContext = MainActivity.this;
                                            rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                                                @Override
                                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                    int rewardAmount = rewardItem.getAmount();
                                                    String rewardType = rewardItem.getType();

                                                    // Posted to the main thread so the toast is built
                                                    // there whatever thread delivers the reward.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(MainActivity.this, R.string.app_share_thankMsg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                }
                                            });
                                            // Cleared right after show so the one-shot ad is never
                                            // shown twice; the reload refills it through the
                                            // shared callback.
                                            rewardedAd = null;
                                            RewardedAd.load(MainActivity.this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), rewardedAdLoadCallback);
                                        } else {
                                            Log.d("Test", "The rewarded ad wasn't ready yet.");
                                        }
                                        break;
                                    case 1: // Donate
                                        // Set before launchPurchaseFlow because its asynchronous
                                        // callback reads this field to find the product.
                                        selectedProduct = "com.example.chechenclocks.donate1dollar";
                                        launchPurchaseFlow();
                                        break;

                                    case 2: // Donate
                                        selectedProduct = "com.example.chechenclocks.donate5dollar";
                                        launchPurchaseFlow();
                                        break;
                                    case 3: // Donate
                                        selectedProduct = "com.example.chechenclocks.donate10dollar";
                                        launchPurchaseFlow();
                                        break;
                                    case 4: // Donate
                                        selectedProduct = "com.example.chechenclocks.donate25dollar";
                                        launchPurchaseFlow();
                                        break;
                                    case 5: // Donate
                                        selectedProduct = "com.example.chechenclocks.donate50dollar";
                                        launchPurchaseFlow();
                                        break;
                                }
                            }
                        });
                builder.show();
            }
        });


        instructionsCard = findViewById(R.id.btInstructions);
        instructionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each card starts its own screen; back returns here since nothing is finished.
                Intent myintent = new Intent(MainActivity.this, instructions.class);
                startActivity(myintent);
            }
        });
        aboutCard = findViewById(R.id.btAbout);
        aboutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myintent = new Intent(MainActivity.this, Aboutme.class);
                startActivity(myintent);
            }
        });

        editCard = findViewById(R.id.btEdit);
        editCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myintent = new Intent(MainActivity.this, visual_edit.class);
                startActivity(myintent);
            }
        });

        facebookCard = findViewById(R.id.facebook);
        facebookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app URI is tried first; if no activity handles it, startActivity throws and
                // the web address opens instead.
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApps")));
                }

            }
        });

        shareCard = findViewById(R.id.share);
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();

            }
        });

        // Counts this launch through onCreate, then shows the rating dialog if the library's
        // install-days and launch-count thresholds, both 2 here, are met.
        RateThisApp.init(new RateThisApp.Config(2, 2));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestBatteryOptimization();
        }
        // Pending purchases are enabled before build, which the billing library needs for the
        // client to be usable.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
                Log.e("ProductName", "ff");
                // 0 is BillingResponseCode.OK and purchase state 1 is PURCHASED, so a thank-you
                // toast shows for each completed purchase not yet acknowledged; pending ones get
                // no message.
                if (billingResult.getResponseCode() == 0) {
                    for (Purchase purchase : (List<Purchase>) purchases) {
                        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, R.string.thank_you, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }
        }).build();
        // Called last, after billingClient is built, so the connection callbacks always find the
        // client in place.
        connectBilling();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same rewarded flow as the donate dialog's first item.
            case R.id.donate_btn:
                if (rewardedAd != null) {
                    Activity activityContext = MainActivity.this;
                    rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, R.string.app_share_thankMsg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                    // Cleared after show and reloaded so the next tap gets a fresh ad.
                    rewardedAd = null;
                    RewardedAd.load(MainActivity.this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), rewardedAdLoadCallback);
                } else {
                    Log.d("Test", "The rewarded ad wasn't ready yet.");
                }
                return true;
            case R.id.share_btn:
                shareApp();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }


}
