/*
 * Main boost screen. On create it loads its animations, starts the decorative ones at once,
 * records the boost through AppState and hands the rest to AnimationChain on a new thread. That
 * chain starts ImageCycler, which posts icon swaps to this activity's handler and ends with
 * FinishTask and FinishListener. Those two read and change the public view and animation fields
 * declared here. Separately, a Runnable delayed by 16 s on the same handler opens OptimizeActivity
 * and finishes, and onDestroy clears that handler.
 */
package com.GalviTix.Booster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.booster.ui.AppState;

public class BoostActivity extends AppCompatActivity {
	public RelativeLayout mainLayout,overlayTopLayout,overlayMainLayout;
	public Context context;
	public ImageView firstLeft, secondLeft, thirdLeft, firstRight,secondRight, thirdRight, completeMark, appIconLeft, appIconRight;
	/**
	 * AnimationChain assigns secondaryThread, and this class assigns animationThread.
	 */
	public Thread animationThread, secondaryThread;
	/**
	 * The Handler is built during construction on the main thread, so Runnables that worker
	 * threads post to it run on the UI thread.
	 */
	public Handler handler = new Handler();
	public TextView totalCacheText;
	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boost);
		context = this;
		toolbar = (Toolbar) findViewById(R.id.cache_clean_toolbar);
        // The navigation button finishes the screen, and onDestroy then drops the pending 16 s
        // hand-over.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		mainLayout = (RelativeLayout) findViewById(R.id.main_div);
		overlayMainLayout = (RelativeLayout) findViewById(R.id.overlaymain_div);
		overlayTopLayout = (RelativeLayout) findViewById(R.id.overlayTop);
		totalCacheText = (TextView) findViewById(R.id.total_cache_cleaned);
		Animation topLeftToCenter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_left_to_center);
		Animation topRightToCenter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_right_to_center);
		Animation centerToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.center_to_bottom);
		Animation secondRightToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.second_right_to_bottom);
		Animation secondLeftToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.second_left_to_bottom);
		Animation thirdLeftToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.third_left_to_bottom);
		Animation pulseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
		Animation leftToBottomApp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_bootom_app);
		Animation rightToBottomApp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_bottom_app);
		Animation topBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topbottom);
		// FinishListener reads zoomInAnimation from this field to zoom in the completion mark.
		zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_activity);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop);
		completeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop_comlete);
		// These animations start before any worker thread exists; FinishTask later clears them
		// from their views and cancels them.
		mainLayout.startAnimation(pulseAnimation);
		firstLeft = (ImageView) findViewById(R.id.first_left);
		secondLeft = (ImageView) findViewById(R.id.second_left);
		thirdLeft = (ImageView) findViewById(R.id.third_left);
		firstLeft.startAnimation(topLeftToCenter);
		firstRight = (ImageView) findViewById(R.id.first_right);
		secondRight = (ImageView) findViewById(R.id.second_right);
		thirdRight = (ImageView) findViewById(R.id.third_right);
		completeMark = (ImageView) findViewById(R.id.complete_mark);
		firstRight.startAnimation(topRightToCenter);
		secondLeft.startAnimation(secondLeftToBottom);
		thirdLeft.startAnimation(thirdLeftToBottom);
		secondRight.startAnimation(secondRightToBottom);
		thirdRight.startAnimation(centerToBottom);
		// The app icons get no animation here; ImageSwapTask sets their drawables and starts their
		// slide animations pass by pass.
		appIconLeft=(ImageView)findViewById(R.id.app_icon_left);
		appIconRight=(ImageView)findViewById(R.id.app_icon_right);
        AppState.record(context);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This fires 16 s after create, whatever the chain has reached. With 20 entries in
				// processList, ImageCycler runs 11 passes of 1.8 s, about 19.8 s, so this
				// hand-over comes first.
				Intent intent = new Intent(context, OptimizeActivity.class);
				intent.putExtra("SaveStateOfReturnActivity", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		}, 16000);
		// The running animation instances are passed in so FinishTask can cancel the same objects
		// later.
		animationThread = new Thread(new AnimationChain(this,leftToBottomApp, rightToBottomApp, topBottomAnimation, pulseAnimation, topLeftToCenter, topRightToCenter, centerToBottom, secondRightToBottom, thirdLeftToBottom, secondLeftToBottom));
		animationThread.start();

	}

	/**
	 * Drops the pending hand-over, so a screen closed early does not open OptimizeActivity.
	 */
	@Override
	public void onDestroy() {
		// A null token removes every pending Runnable and message on this handler, including icon
		// swaps that ImageCycler has queued.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public Animation completeAnimation;
	public Animation zoomInAnimation;
}
