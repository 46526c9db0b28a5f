package com.GalviTix.Booster;

import android.view.View;

/**
 * Runs on the UI thread after the last icon pass. It shows the top overlay, stops every chained
 * animation and hides the main layout.
 */
public class FinishTask implements Runnable{
		public final ImageCycler imageC;
		public FinishTask(ImageCycler imageC) {
			this.imageC=imageC;
		}
		@Override
		public void run() {
			imageC.chain.activity.overlayTopLayout.startAnimation(imageC.chain.topBottom);
			imageC.chain.activity.overlayTopLayout.setVisibility(View.VISIBLE);
			imageC.chain.activity.mainLayout.clearAnimation();
			imageC.chain.activity.firstLeft.clearAnimation();
			imageC.chain.activity.secondLeft.clearAnimation();
			imageC.chain.activity.thirdLeft.clearAnimation();
			imageC.chain.activity.firstRight.clearAnimation();
			imageC.chain.activity.secondRight.clearAnimation();
			imageC.chain.activity.thirdRight.clearAnimation();
			imageC.chain.activity.appIconRight.clearAnimation();
			imageC.chain.activity.appIconLeft.clearAnimation();
			imageC.chain.pulse.cancel();
			imageC.chain.topLeftToCenter.cancel();
			imageC.chain.topRightToCenter.cancel();
			imageC.chain.centerToBottom.cancel();
			imageC.chain.leftToBottomApp.cancel();
			imageC.chain.rightToBottomApp.cancel();
			imageC.chain.secondRightToBottom.cancel();
			imageC.chain.thirdLeftToBottom.cancel();
			imageC.chain.secondLeftToBottom.cancel();
			imageC.chain.activity.mainLayout.setVisibility(View.GONE);
			// The listener is set after the start within the same UI task. The animation only
			// advances on later frames, so the listener still receives onAnimationEnd.
			imageC.chain.topBottom.setAnimationListener(new FinishListener(this));
		}
	}
