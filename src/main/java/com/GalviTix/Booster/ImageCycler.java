package com.GalviTix.Booster;

public class ImageCycler implements Runnable{
		public final AnimationChain chain;
		public ImageCycler(AnimationChain chain) {
			this.chain=chain;
		}
		@Override
		public void run() {
			// shows the process icons pair by pair, then plays the finish animation
			for(int i=0;i<=LoadingActivity.processList.size()/2;i++){
				chain.activity.handler.post(new ImageSwapTask(this,i));
				try {
					chain.activity.secondaryThread.sleep(1800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			chain.activity.runOnUiThread(new FinishTask(this));
		}
	}
