/*
 * Holds the boost screen and the ten animations it loaded, so the worker threads started from here
 * can reach them. run executes on BoostActivity's animationThread and only starts one more thread
 * running ImageCycler. It stores that thread in the activity's secondaryThread field. ImageCycler
 * then posts its icon passes and its finish step back to the activity.
 */
package com.GalviTix.Booster;

import android.view.animation.Animation;

public class AnimationChain implements Runnable{
		public final BoostActivity activity;
		public final Animation leftToBottomApp;
		public final Animation rightToBottomApp;
		public final Animation topBottom;
		public final Animation pulse;
		public final Animation topLeftToCenter;
		public final Animation topRightToCenter;
		public final Animation centerToBottom;
		public final Animation secondRightToBottom;
		public final Animation thirdLeftToBottom;
		public final Animation secondLeftToBottom;
		public AnimationChain(BoostActivity activity,Animation leftToBottomApp,Animation rightToBottomApp,Animation topBottom,Animation pulse,Animation topLeftToCenter,Animation topRightToCenter,Animation centerToBottom,Animation secondRightToBottom,Animation thirdLeftToBottom,Animation secondLeftToBottom) {
			this.activity=activity;
			this.leftToBottomApp=leftToBottomApp;
			this.rightToBottomApp=rightToBottomApp;
			this.topBottom=topBottom;
			this.pulse=pulse;
			this.topLeftToCenter=topLeftToCenter;
			this.topRightToCenter=topRightToCenter;
			this.centerToBottom=centerToBottom;
			this.secondRightToBottom=secondRightToBottom;
			this.thirdLeftToBottom=thirdLeftToBottom;
			this.secondLeftToBottom=secondLeftToBottom;
		}
		@Override
		public void run() {
			// The new thread is stored on the activity before it starts.
			activity.secondaryThread = new Thread(new ImageCycler(this));
			activity.secondaryThread.start();
		}
	}
