/*
 * Battery boost screen. On create it stores the time of this boost, picks a random minute target
 * and schedules rising plus-icon animations on the main-thread Handler. After one second a
 * background thread counts from 0 up to the target, sending each value to the label through
 * runOnUiThread about every 180 ms. When the count reaches the target, it hides the labels, starts
 * OptimizeActivity with SaveStateOfReturnActivity set to 1 and finishes. Back presses do nothing,
 * so the screen leaves only through that hand-over.
 */
package com.GalviTix.Booster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.android.widget.AnimatedSvgView;

import app.booster.ui.AppState;

import java.util.Random;

public class BatteryBoost extends Activity {
	public Context context;
	public RelativeLayout sparkLayout;
	public ImageView plusIcon1,plusIcon2,plusIcon3,plusIcon4,plusIcon9,plusIcon8,plusIcon7,plusIcon6,plusIcon5;
	public AnimatedSvgView svgView;
	public Animation translateUpAnimation,fadeInAnimation,translateUp2Animation,translateUp3Animation,translateUp4Animation,growAnimation;
	public TextView batteryExtendText, extendText;
	public Handler handler = new Handler();
	public int targetCount, counter, randomBase, randomRange;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	@Override
	public void onBackPressed() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booster);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// The shared AppState gets boost type 2 before any animation is scheduled.
		AppState.boostType=2;
		// The stored value is the wall-clock millisecond at which this screen opened, and commit
		// writes it synchronously on the main thread.
		prefsEditor.putLong("CheckStateOfAlreadyBatteryBoost",System.currentTimeMillis());
		prefsEditor.commit();
		randomRange = 39;
		randomBase = 20;
		counter = 0;
		batteryExtendText = (TextView) findViewById(R.id.BatteryExtendTxt);
		extendText = (TextView) findViewById(R.id.extendTxt);
		plusIcon1 = (ImageView) findViewById(R.id.plus1);
		plusIcon2 = (ImageView) findViewById(R.id.plus2);
		plusIcon3 = (ImageView) findViewById(R.id.plus3);
		plusIcon4 = (ImageView) findViewById(R.id.plus4);
		plusIcon5 = (ImageView) findViewById(R.id.plus5);
		plusIcon6 = (ImageView) findViewById(R.id.plus6);
		plusIcon7 = (ImageView) findViewById(R.id.plus7);
		plusIcon8 = (ImageView) findViewById(R.id.plus8);
		plusIcon9 = (ImageView) findViewById(R.id.plus9);
		sparkLayout = (RelativeLayout) findViewById(R.id.sparkLay);
		svgView = (AnimatedSvgView)findViewById(R.id.animated_svg_view);
		Random generator = new Random();
		// nextInt(39) returns 0 to 38, so targetCount lies in 20 to 58; a draw of 10 gives 30,
		// which takes 30 ticks of about 180 ms, roughly 5.4 s of counting.
		targetCount = generator.nextInt(randomRange) + randomBase;
		growAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_for_time);
		// The callbacks share one Handler with fixed delays, so they fire by time, not by source
		// order: the counter at 1000 ms, then icons 1 (1200), 2 (2300), 9 (3200), 3 (3450), 8
		// (4400), 4 (4600), 7 (5650), 6 (7800), 5 (9000), and the spark fade at 9500.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Each callback loads a fresh Animation instance and overwrites the shared field,
				// so two icons that use the same resource do not share one running animation.
				translateUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up);
				plusIcon1.startAnimation(translateUpAnimation);
			}
		}, 1200);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp2Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up2);
				plusIcon2.startAnimation(translateUp2Animation);
			}
		}, 2300);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp3Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up3);
				plusIcon3.startAnimation(translateUp3Animation);
			}
		}, 3450);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp4Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up4);
				plusIcon4.startAnimation(translateUp4Animation);
			}
		}, 4600);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up);
				plusIcon9.startAnimation(translateUpAnimation);
			}
		}, 3200);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp2Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up2);
				plusIcon8.startAnimation(translateUp2Animation);
			}
		}, 4400);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp3Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up3);
				plusIcon7.startAnimation(translateUp3Animation);
			}
		}, 5650);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp4Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up4);
				plusIcon6.startAnimation(translateUp4Animation);
			}
		}, 7800);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				translateUp4Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_plus_bottom_up);
				plusIcon5.startAnimation(translateUp4Animation);
			}
		}, 9000);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
				sparkLayout.startAnimation(fadeInAnimation);
				sparkLayout.setVisibility(View.GONE);
			}
		}, 9500);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// start the SVG trace animation
				svgView.start();
				svgView.postInvalidateOnAnimation();
				batteryExtendText.setVisibility(View.VISIBLE);
				extendText.setVisibility(View.VISIBLE);
				// growAnimation was loaded once in onCreate, and this reuses that instance.
				batteryExtendText.startAnimation(growAnimation);
				// Counting runs off the main thread so its sleeps do not block the UI; every view
				// change it makes goes back through runOnUiThread.
				new Thread(counterRunnable).start();
			}
		}, 1000);
	}
	// counts up the shown minutes, then moves on to the optimize screen
	public Runnable counterRunnable = new Runnable() {
		
		@Override
		public void run() {
			// counter and targetCount are plain fields also read on the main thread; the increment
			// comes before the post, so the labels run from 1m to targetCount m.
			while(counter < targetCount){
				counter++;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// counter is read when this Runnable runs, not when it is posted, so if
						// the worker has already moved on, a later value can appear.
						batteryExtendText.setText(counter + "m");
					}
				});
				// True only on the last pass; the hide and the hand-over are queued behind that
				// pass's label update, and the loop still sleeps once before it exits.
				if(counter==targetCount){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							svgView.clearAnimation();
							batteryExtendText.clearAnimation();
							batteryExtendText.setVisibility(View.INVISIBLE);
							extendText.setVisibility(View.INVISIBLE);
							// This already runs on the UI thread, so the nested call just queues
							// the activity switch after the hide steps.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Intent intent = new Intent(context, OptimizeActivity.class);
									// Extra value 1 is the same one BoostActivity sends to
									// OptimizeActivity.
									intent.putExtra("SaveStateOfReturnActivity", 1);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									finish();
								}
							});
						}
					});
				}
				try {
					// The 180 ms tick sets the pace: the largest target, 58, takes about 10.4 s.
					Thread.sleep(180);
				} catch (InterruptedException e) {
					// An interrupt only prints the trace, and the loop keeps counting.
					e.printStackTrace();
				}
			}
		}
	};
}
