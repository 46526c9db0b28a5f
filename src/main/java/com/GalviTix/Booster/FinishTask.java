/*
 * ImageCycler runs this through runOnUiThread after its last pass. It slides the top overlay in
 * with topBottom, clears the view animations and cancels all nine chain animations except
 * topBottom. Then it hides the main layout and registers FinishListener.
 */
package com.GalviTix.Booster;

import android.view.View;

public class FinishTask implements Runnable{
		public final ImageCycler cycler;
		public FinishTask(ImageCycler cycler) {
			this.cycler=cycler;
		}
		@Override
		public void run() {
			cycler.chain.activity.overlayTopLayout.startAnimation(cycler.chain.topBottom);
			cycler.chain.activity.overlayTopLayout.setVisibility(View.VISIBLE);
			cycler.chain.activity.mainLayout.clearAnimation();
			cycler.chain.activity.firstLeft.clearAnimation();
			cycler.chain.activity.secondLeft.clearAnimation();
			cycler.chain.activity.thirdLeft.clearAnimation();
			cycler.chain.activity.firstRight.clearAnimation();
			cycler.chain.activity.secondRight.clearAnimation();
			cycler.chain.activity.thirdRight.clearAnimation();
			cycler.chain.activity.appIconRight.clearAnimation();
			cycler.chain.activity.appIconLeft.clearAnimation();
			cycler.chain.pulse.cancel();
			cycler.chain.topLeftToCenter.cancel();
			cycler.chain.topRightToCenter.cancel();
			cycler.chain.centerToBottom.cancel();
			cycler.chain.leftToBottomApp.cancel();
			cycler.chain.rightToBottomApp.cancel();
			cycler.chain.secondRightToBottom.cancel();
			cycler.chain.thirdLeftToBottom.cancel();
			cycler.chain.secondLeftToBottom.cancel();
			cycler.chain.activity.mainLayout.setVisibility(View.GONE);
			// The listener is registered after the start call; because this runs on the UI thread,
			// the animation cannot advance until this method returns, so its end still reaches
			// FinishListener.
			cycler.chain.topBottom.setAnimationListener(new FinishListener(this));
		}
	}
