/*
 * Lets the user restyle a clock home-screen widget by picking an icon from a horizontally snapping
 * list, choosing background, text and image colours in colour-wheel dialogs, and choosing time and
 * date text sizes from two spinners. An intent extra picks the target: "Clock6ID" writes
 * unsuffixed preference keys, "Clock6SmallID" writes keys ending in "1", and any other value
 * writes both sets. Each change is stored in the private "myImageIcon" preferences file and then
 * sent out as one or two custom update broadcasts. Text sizes are saved as soon as a spinner
 * changes. Colours and the icon are held as pending values until the edit button saves them
 * together. Banner, interstitial and rewarded ads are loaded alongside.
 */
package com.bradaria.chechenclocks;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import adapters.IconAdapter;
import helpers.ShareHelper;

/**
 * Most fields are set in onCreate. The scroll, focus and ad callbacks later set snappedView,
 * scaleAnimator, selectedIconPosition, interstitialAd and rewardedAd, so no field should be used
 * before onCreate has run.
 */
public class visual_edit extends AppCompatActivity {
    /**
     * Platform fade-in animation, set in onCreate to 1000 ms with infinite repeat and started on
     * rightNavImage.
     */
    Animation fadeAnimation;
    ImageView rightNavImage;
    //Ads
    AdView adView;
    //text views
    TextView widgetBackgroundText,widgetTextColorText,imageColorText;
    /**
     * Handle to the "myImageIcon" file. Each colour click handler reassigns it, but always to the
     * same file.
     */
    SharedPreferences preferences;
    /**
     * Both spinners list the same textSize string array. One sets the time text size and the other
     * the date text size.
     */
    Spinner textSizeSpinner,dateTextSizeSpinner;
    /**
     * Colours are packed ARGB ints. The two size ids are spinner positions in the textSize array.
     * All are read from preferences in onCreate, and each picker handler reloads its colour from
     * preferences to seed its dialog.
     */
    int backgroundColor,imageColor,textColor,textSizeId,dateTextSizeId;
    //share helper class
    ShareHelper shareHelper;
    //AdMOB ADS
    //interstitial ads is shown when the user clicks the edit button.
    InterstitialAd interstitialAd;
    //for the recyclerView
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    IconAdapter recyclerAdapter;
    SnapHelper snapHelper;
    /**
     * Item the snap helper reports as centred at the last scroll-state change. It is null when the
     * list has no children.
     */
    View snappedView;
    ObjectAnimator scaleAnimator;
    boolean settled=false;
    /**
     * Adapter position of the centred icon, updated when scrolling goes idle or the list gains
     * focus. It starts at 0, so pressing edit without scrolling stores the first icon.
     */
    int selectedIconPosition;
    //based on this variable we will edit either 1st widget or 2nd compact size
    String widgetId="";
    RewardedAd rewardedAd;
    /**
     * Kept as a field so the same callback can be passed again when the next rewarded ad is loaded
     * after one is shown.
     */
    RewardedAdLoadCallback rewardedAdLoadCallback;
    //Textviews and buttons
    Button editImageButton;
    //colors for pendingBackground,pendingImage and pendingText
    int pendingBackgroundColor,pendingImageColor,pendingTextColor;

    /**
     * Walks the running-services list and returns true at the first entry whose component class
     * name equals serviceClass's name, otherwise false. The Integer.MAX_VALUE limit asks for as
     * many entries as the system will return. On recent platform versions this call reports only
     * the calling app's own services, which is enough here because onCreate only checks this app's
     * clock update services before starting one.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_edit);
        // The "appWidgetId" extra selects the widget. With no extras, widgetId stays the empty
        // string, which matches neither known id, so the handlers below take the branches that
        // update both widgets.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {//gets if the user came from widget or compact widget
            widgetId=extras.getString("appWidgetId");
        }
        //start ADMob
        AdRequest adRequest = new AdRequest.Builder().build();
        // Ad audio is muted app-wide before any load. The AdRequest built above is reused for the
        // rewarded, interstitial and banner loads.
        MobileAds.setAppMuted(true);
        // Loading is asynchronous. rewardedAd stays null until onAdLoaded runs and is reset to
        // null on failure, and the donate menu item checks for null before showing.
        RewardedAd.load(this, "REWARDED_AD_UNIT_ID", adRequest,
                rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        rewardedAd = null;
                    }
                });
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorPrimary));
        //shareObject
        shareHelper=new ShareHelper(this);
        //start recyclerview handler iniatialization
        recyclerView=findViewById(R.id.recycleView);
        recyclerAdapter=new IconAdapter(this,recyclerView);
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // LinearSnapHelper makes a fling come to rest with one item centred. findSnapView then
        // returns that item, and its position becomes the selected icon.
        snapHelper = new LinearSnapHelper();//snap Helper class
        snapHelper.attachToRecyclerView(recyclerView);
        // When the list gains focus, the centred item is taken as the selection and grown to 1.2x
        // over 350 ms, the same effect the scroll listener gives when motion stops.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    View centerView = snapHelper.findSnapView(layoutManager);
                    if(centerView!=null){
                        selectedIconPosition=layoutManager.getPosition(centerView);
                    }

                    scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(centerView,
                            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.2f));
                    scaleAnimator.setDuration(350);
                    scaleAnimator.start();
                }
            }
        });
        // Each scroll-state change looks up the centred view again. When idle, its position is
        // recorded and it grows to 1.2x. When dragging or settling, whichever item is centred at
        // that moment shrinks back to 1x, so only the resting item ends up enlarged. For example,
        // flinging from item 0 to item 3 shrinks item 0 as the drag starts and enlarges item 3
        // once motion stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                snappedView = snapHelper.findSnapView(layoutManager);
                //if newState is idle get center position and scale it to 1,2 else scale it to 1
                if (newState== RecyclerView.SCROLL_STATE_IDLE) {
                    settled=true;
                    if(snappedView==null){
                        // With no child views there is nothing to select, so selectedIconPosition
                        // keeps its earlier value and no animation runs.
                        return;
                    }
                    selectedIconPosition = layoutManager.getPosition(snappedView);
                    scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(snappedView,
                            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.2f));
                } else {
                    scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(snappedView,
                            PropertyValuesHolder.ofFloat("scaleX", 1f),
                            PropertyValuesHolder.ofFloat("scaleY", 1f));
                }
                scaleAnimator.setDuration(350);
                scaleAnimator.start();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
        //initialize fade animation
        fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeAnimation.setDuration(1000);// sets animation duration to 1000ms
        fadeAnimation.setRepeatCount(Animation.INFINITE); // sets repeat count to INFINITE
        //End recyclerList.
        // initialize text Views
        widgetBackgroundText=findViewById(R.id.txtWidgetBackground);
        widgetTextColorText=findViewById(R.id.txtWidgetTxtColor);
        imageColorText=findViewById(R.id.txtImageColor);
        //intial backgroundColor,imageColor and Text color
        preferences = getSharedPreferences("myImageIcon", MODE_PRIVATE);
        if(widgetId.equals("Clock6ID")) {
            backgroundColor = preferences.getInt("backgroundColor", Color.parseColor("#4DB0E0E6"));//LIGHT Blue
            textColor = preferences.getInt("TextColor", Color.parseColor("#FFFFFF"));//WHITE
            imageColor = preferences.getInt("ImageColor", Color.parseColor("#FFFFFF"));
            // A missing size id defaults to position 2, the third entry of the textSize array.
            textSizeId = preferences.getInt("textSizeID", 2);
            dateTextSizeId = preferences.getInt("textDateSizeID", 2);
        }
        else
        {
            backgroundColor = preferences.getInt("backgroundColor1", Color.parseColor("#4DB0E0E6"));//LIGHT Blue
            textColor = preferences.getInt("TextColor1", Color.parseColor("#FFFFFF"));//WHITE
            imageColor = preferences.getInt("ImageColor1", Color.parseColor("#FFFFFF"));
            textSizeId = preferences.getInt("textSizeID1", 2);
            dateTextSizeId=preferences.getInt("textDateSizeID1",2);
        }
        // A stored 0 (fully transparent black) counts as unset and is replaced by the same default
        // used for an absent key, so these three fields are never 0 after this block.
        if(backgroundColor==0){
            backgroundColor=Color.parseColor("#4DB0E0E6");
        }
        if(imageColor==0){
            imageColor=Color.parseColor("#FFFFFF");
        }
        if(textColor==0){
            textColor=Color.parseColor("#FFFFFF");
        }
        //start text size spinner
        textSizeSpinner=findViewById(R.id.spTxtSize);
        dateTextSizeSpinner=findViewById(R.id.spDateTxtSize);
        // Each spinner gets its own adapter over the same string array, using the custom row
        // layout and its text view id.
        ArrayAdapter spinnerTextSize=new ArrayAdapter<String>(this,R.layout.spinner_text_size,R.id.custom_text_sp,getResources().getStringArray(R.array.textSize));
        textSizeSpinner.setAdapter(spinnerTextSize);
        ArrayAdapter spinnerTextDateSize=new ArrayAdapter<String>(this,R.layout.spinner_text_size,R.id.custom_text_sp,getResources().getStringArray(R.array.textSize));
        dateTextSizeSpinner.setAdapter(spinnerTextDateSize);
        //sets the stored spinner position to the Spinner UI
        if(textSizeId>-1){
            textSizeSpinner.setSelection(textSizeId);
        }
        if(dateTextSizeId>-1){
            dateTextSizeSpinner.setSelection(dateTextSizeId);
        }

        // Text size is saved at once rather than on the edit button. Both the shown string and its
        // position are written: the position lets onCreate restore the spinner next time. Then one
        // update broadcast is sent per affected widget.
        textSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This local handle shadows the field but opens the same file.
                SharedPreferences preferences = getSharedPreferences("myImageIcon", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = preferences.edit();
                if(widgetId.equals("Clock6ID")){
                    editor.putString("textSize", textSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textSizeID",textSizeSpinner.getSelectedItemPosition());
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(update);
                }
                else if(widgetId.equals("Clock6SmallID")){
                    editor.putString("textSize1", textSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textSizeID1",textSizeSpinner.getSelectedItemPosition());
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(update);
                }
                else {//if this came from app launcher
                    // No recognised widgetId means the same size goes under both key sets, and
                    // both update actions are broadcast.
                    editor.putString("textSize", textSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textSizeID",textSizeSpinner.getSelectedItemPosition());
                    editor.putString("textSize1", textSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textSizeID1",textSizeSpinner.getSelectedItemPosition());
                    Intent updateBig = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(updateBig);

                    Intent updateSmall = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(updateSmall);
                }
                // Nothing is stored until apply runs. It updates the in-memory preferences at once
                // and writes the file in the background.
                editor.apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //dateTextSize Spinner
        dateTextSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirrors the text size listener for the date text, using the textDateSize and
            // textDateSizeID keys (with or without "1") and the same two update actions.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences preferences = getSharedPreferences("myImageIcon", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = preferences.edit();
                if(widgetId.equals("Clock6ID")){
                    editor.putString("textDateSize", dateTextSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textDateSizeID",dateTextSizeSpinner.getSelectedItemPosition());
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(update);
                }
                else if(widgetId.equals("Clock6SmallID")){
                    editor.putString("textDateSize1", dateTextSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textDateSizeID1",dateTextSizeSpinner.getSelectedItemPosition());
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(update);
                }
                else {
                    editor.putString("textDateSize", dateTextSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textDateSizeID",dateTextSizeSpinner.getSelectedItemPosition());
                    editor.putString("textDateSize1", dateTextSizeSpinner.getSelectedItem().toString());
                    editor.putInt("textDateSizeID1",dateTextSizeSpinner.getSelectedItemPosition());
                    //Intent for small and big clocks.
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(update);

                    Intent updateSmall = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(updateSmall);
                }
                editor.apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // end text size Spinner

        //initialize pendingBackgrund,pendingImage and pendingText colors from backgroundColor,imageColor and textColor
        pendingBackgroundColor=backgroundColor;pendingTextColor= textColor;pendingImageColor=imageColor;

        // The pending colours were just copied from the loaded values, so saving without opening
        // any picker writes back the current colours or their defaults. Each colour label opens a
        // flower colour wheel seeded from the saved preference, not from an unsaved pending pick.
        // OK stores the choice only in the pending field. Cancel and the live-selection callback
        // change nothing.
        widgetBackgroundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //color from preferences
                preferences = getSharedPreferences("myImageIcon", MODE_PRIVATE);
                // Only "Clock6SmallID" reads the "1" key here. For example, with widgetId
                // "Clock6ID" or no extra, the dialog opens on backgroundColor. This differs from
                // onCreate, which loads backgroundColor1 when there is no extra.
                backgroundColor = preferences.getInt(widgetId.equals("Clock6SmallID") ? "backgroundColor1" : "backgroundColor", Color.parseColor("#4DB0E0E6"));
                ColorPickerDialogBuilder.with(visual_edit.this)
                        .setTitle(getString(R.string.Choose_color))
                        .initialColor(backgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                //we can add something here like a text view to get real-time update of the colour.
                            }
                        })
                        .setPositiveButton(getString(R.string.ok_colorPick), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Only the pending value changes. Preferences and the widget are
                                // updated when the edit button is pressed.
                                pendingBackgroundColor=selectedColor;
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_colorpick), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
        //textColor
        widgetTextColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //color from preferences
                preferences = getSharedPreferences("myImageIcon", MODE_PRIVATE);
                // Same pattern as the background picker, applied to the text colour key pair and
                // pendingTextColor.
                textColor = preferences.getInt(widgetId.equals("Clock6SmallID") ? "TextColor1" : "TextColor", Color.parseColor("#FFFFFF"));
                ColorPickerDialogBuilder.with(visual_edit.this)
                        .setTitle(getString(R.string.Choose_color))
                        .initialColor(textColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                //we can add something here like a text view to get real-time update of the colour.
                            }
                        })
                        .setPositiveButton(getString(R.string.ok_colorPick), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Held until the edit button saves it under TextColor, TextColor1
                                // or both.
                                pendingTextColor=selectedColor;
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_colorpick), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
        // pick image Color
        imageColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //color from preferences
                preferences = getSharedPreferences("myImageIcon", MODE_PRIVATE);
                // Same pattern again, for the image colour key pair and pendingImageColor.
                imageColor = preferences.getInt(widgetId.equals("Clock6SmallID") ? "ImageColor1" : "ImageColor", Color.parseColor("#FFFFFF"));
                ColorPickerDialogBuilder.with(visual_edit.this)
                        .setTitle(getString(R.string.Choose_color))
                        .initialColor(imageColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                //we can add something here like a text view to get real-time update of the colour.
                            }
                        })
                        .setPositiveButton(getString(R.string.ok_colorPick), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Held until the edit button saves it under ImageColor,
                                // ImageColor1 or both.
                                pendingImageColor=selectedColor;
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_colorpick), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        // Starts the update service for the chosen widget if isServiceRunning does not list it.
        // With no recognised widgetId, no service is started here.
        if(widgetId.equals("Clock6ID")){
            if (!isServiceRunning(UpdateServiceClock6.class)) {
                Intent intent = new Intent(this,UpdateServiceClock6.class);
                startService(intent);
            }
        }
        else if(widgetId.equals("Clock6SmallID")){
            if (!isServiceRunning(UpdateServiceClock6Small.class)) {
                Intent intent = new Intent(this,UpdateServiceClock6Small.class);
                startService(intent);
            }
        }
        rightNavImage=findViewById(R.id.right_nav);
        // Because the fade repeats indefinitely, the right navigation image keeps fading in for as
        // long as the activity is shown.
        rightNavImage.startAnimation(fadeAnimation);
        // The interstitial is requested once per activity creation. Until it loads, and after a
        // failure, interstitialAd is null and the edit button only logs.
        InterstitialAd.load(this,"INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // interstitialAd stays null until an ad is loaded.
                        interstitialAd = ad;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        interstitialAd = null;
                    }
                });
        adView=findViewById(R.id.adView);//banner Ad
        // The banner uses the same request object as the other two ad loads.
        adView.loadAd(adRequest);

        //EditClock Image
        editImageButton=findViewById(R.id.btEditImage);
        // Writes the centred icon position and all three pending colours through one editor, under
        // the key set chosen by widgetId, or under both sets when it matches neither id. It then
        // sends the matching update broadcasts, shows a confirmation toast and, if one has loaded,
        // shows the interstitial.
        editImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences=getSharedPreferences("myImageIcon",MODE_PRIVATE);
                final SharedPreferences.Editor editor=preferences.edit();
                //for clock 6.
                if(widgetId.equals("Clock6ID")){
                    // For example, if item 4 is centred and the background picker chose a new
                    // colour, "Clock6ID" saves imageIcon=4 and that colour under backgroundColor,
                    // while backgroundColor1 is left as it was.
                    editor.putInt("imageIcon",selectedIconPosition);
                    editor.putInt("backgroundColor", pendingBackgroundColor);
                    editor.putInt("TextColor", pendingTextColor);
                    editor.putInt("ImageColor", pendingImageColor);
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(update);
                }
                else if(widgetId.equals("Clock6SmallID")){
                    editor.putInt("imageIcon1",selectedIconPosition);
                    editor.putInt("backgroundColor1", pendingBackgroundColor);
                    editor.putInt("TextColor1", pendingTextColor);
                    editor.putInt("ImageColor1", pendingImageColor);
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(update);
                }
                else {
                    editor.putInt("imageIcon",selectedIconPosition);
                    editor.putInt("backgroundColor", pendingBackgroundColor);
                    editor.putInt("TextColor", pendingTextColor);
                    editor.putInt("ImageColor", pendingImageColor);
                    //for Big and small Clock Widget
                    editor.putInt("imageIcon1",selectedIconPosition);
                    editor.putInt("ImageColor1", pendingImageColor);
                    editor.putInt("backgroundColor1", pendingBackgroundColor);
                    editor.putInt("TextColor1", pendingTextColor);
                    //Intent for small and big clocks.
                    Intent update = new Intent("com.bradaria.chechenclocks.action.UPDATE6");
                    sendBroadcast(update);
                    Intent updateSmall = new Intent("com.bradaria.chechenclocks.action.UPDATE6Small");
                    sendBroadcast(updateSmall);
                }
                // Sizes are not written here because the spinner listeners already saved them.
                editor.apply();
                Toast.makeText(visual_edit.this,R.string.Done_btn,Toast.LENGTH_LONG).show();

                if (interstitialAd != null) {
                    interstitialAd.show(visual_edit.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });


    }





    /**
     * Inflates main_menu. Item clicks are routed to onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Donate shows the rewarded ad if one has loaded and thanks the user once the reward is
     * earned. Share hands off to ShareHelper. Both return true to mark the click as consumed, and
     * any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.donate_btn:
                if (rewardedAd != null) {
                    Activity activityContext = visual_edit.this;
                    rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // runOnUiThread runs the toast at once when already on the UI thread
                            // and posts it otherwise, so it appears on the UI thread whichever
                            // thread delivers the reward.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(visual_edit.this,R.string.app_share_thankMsg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // A rewarded ad object can be shown only once, so it is dropped right after
                    // show and a new one is requested with the stored callback. A tap before that
                    // load finishes finds null and only logs.
                    rewardedAd = null;
                    RewardedAd.load(visual_edit.this, "REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), rewardedAdLoadCallback);
                } else {
                    Log.d("Test", "The rewarded ad wasn't ready yet.");
                }
                return true;
            case R.id.share_btn:
                shareHelper.shareApp();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
