/*
 * Shows the screen that follows a boost. It starts loading a native ad and stores it in
 * NativeAdCache. It then runs a short spin of the icon on handler and picks the headline, subline
 * and icon from AppState.boostType. The delayed animation steps share handler, which onDestroy
 * clears. The 15 minute ad timeout runs on a separate main-looper Handler, so clearing handler
 * does not remove it.
 */
package com.GalviTix.Booster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.GalviTix.Booster.Utiils.MYApplication;
import com.facebook.ads.NativeAd;

import androidx.appcompat.app.AppCompatActivity;

import app.booster.ads.NativeAdCache;
import app.booster.ui.AdConfig.ActivityHelper;
import app.booster.ui.AdConfig.AdConfigValues;
import app.booster.ui.AdConfig.AdLoadListener;
import app.booster.ui.AdConfig.AdTimeoutTask;
import app.booster.ui.AppState;

public class OptimizeActivity extends AppCompatActivity implements View.OnClickListener {
    public Animation rotateAnimation;
    public ImageView snowImage;

    public Context context;
    /**
     * Created along with the activity, so it binds to the main thread's looper, and the three
     * delayed animation steps run there in order of their delays.
     */
    public Handler handler = new Handler();

    public TextView cooledText, droppedText, statusText;
    public String osVersion, deviceModel;
    public ActivityHelper activityHelper;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);
        activityHelper = new ActivityHelper(this);

        // The ad goes into the static NativeAdCache slot before loading starts, so the same
        // instance can be reached while AdLoadListener still waits for the result.
        NativeAd nativeAd = new NativeAd(this, AdConfigValues.fbNative);

        NativeAdCache.nativeAd = nativeAd;
        AdLoadListener adLoadListener = new AdLoadListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(adLoadListener).build());

        // 1000 * 60 * 15 = 900000 ms, a 15 minute delay. This Handler is not the handler field, so
        // removeCallbacksAndMessages in onDestroy leaves this task queued.
        new Handler(Looper.getMainLooper()).postDelayed(new AdTimeoutTask( this), 1000 * 60 * 15);


        // Kept so the failure Toast in FeedBack has a context.
        context = OptimizeActivity.this;

        snowImage = findViewById(R.id.snowImg);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.push_left_in);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 800 ms the slow rotation starts. The 1500 ms step below relies on
                // rotateAnimation having been assigned here first, which holds because both run in
                // delay order on the same handler.
                rotateAnimation = AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.slow_rotate);
                snowImage.startAnimation(rotateAnimation);
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the spin 700 ms after it began and clears it from the view.
                rotateAnimation.cancel();
                snowImage.clearAnimation();
            }
        }, 1500);
        statusText = (TextView) findViewById(R.id.textView8);
        statusText.setTypeface(MYApplication.regularTypeface);
        cooledText = (TextView) findViewById(R.id.cooledText);
        droppedText = (TextView) findViewById(R.id.droppedText);
        cooledText.setTypeface(MYApplication.regularTypeface);
        droppedText.setTypeface(MYApplication.lightTypeface);
        // Case 1 shows the RAM result with the rocket card and case 2 the battery result with the
        // tick. Any other value keeps the texts and image defined in the layout.
        switch (AppState.boostType) {
            case 1: {
                cooledText.setText(getResources().getString(R.string.ramboosted));
                droppedText.setText(getResources().getString(R.string.enjoyBattery));
                snowImage.setImageDrawable(getResources().getDrawable(R.drawable.rocket_card));
                break;
            }
            case 2: {
                cooledText.setText(getResources().getString(R.string.batteryBoosted));
                droppedText.setText(getResources().getString(R.string.enjoyBattery));
                snowImage.setImageDrawable(getResources().getDrawable(R.drawable.tick));

                break;
            }

        }

    }


    public void FeedBack(View view) {

        try {
            // The model and release go into the subject as [model-release]. For example, model ABC
            // on release 12 gives [ABC-12].
            osVersion = android.os.Build.VERSION.RELEASE;

            deviceModel = android.os.Build.MODEL;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 narrows the chooser to apps that handle email messages.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    "feedback@booster.example"
            });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Feedback -Max RAM Booster 1.0.1[" + deviceModel + "-" + osVersion + "]");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }

    }

    public void RateUs(View view) {

        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(""));
        startActivity(viewIntent);
    }

    public void finishBtn(View view) {
        // launch receives null before the screen closes, and onBackPressed then ends this
        // activity.
        activityHelper.launch(null);
        onBackPressed();
    }

    /**
     * Drops the animation steps still pending on handler.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

}
