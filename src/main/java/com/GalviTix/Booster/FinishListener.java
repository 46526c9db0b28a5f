/*
 * Runs the last step of the boost screen when FinishTask's top-to-bottom animation ends. It swaps
 * the top overlay for the main overlay, then shows the completion mark and zooms it in.
 */
package com.GalviTix.Booster;

import android.view.View;
import android.view.animation.Animation;

import app.booster.ui.BoostAnimationListener;

public class FinishListener implements Animation.AnimationListener{
		public final FinishTask task;
		public FinishListener(FinishTask task) {
			this.task=task;
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			task.cycler.chain.activity.overlayTopLayout.setVisibility(View.GONE);
			task.cycler.chain.activity.overlayMainLayout.setVisibility(View.VISIBLE);
			task.cycler.chain.activity.completeMark.setVisibility(View.VISIBLE);
			task.cycler.chain.activity.completeMark.startAnimation(task.cycler.chain.activity.zoomInAnimation);
			// The listener is attached after the zoom starts, but both happen in this one
			// UI-thread callback, so it is in place before the zoom can end.
			task.cycler.chain.activity.zoomInAnimation.setAnimationListener(new BoostAnimationListener(task.cycler.chain.activity));
		}
	}
