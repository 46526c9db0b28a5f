package com.GalviTix.Booster;

public class ImageSwapTask implements Runnable{
		public final ImageCycler cycler;
		public final int index;
		public ImageSwapTask(ImageCycler cycler,int index) {
			this.cycler=cycler;
			this.index=index;
		}
		@Override
		public void run() {
			try {
				// Pass i shows entries i+1 and i+2, so neighbouring passes share one icon. An
				// index past the end is caught and only logged.
				cycler.chain.activity.appIconLeft.setImageDrawable(LoadingActivity.processList.get(index+1).icon);
				cycler.chain.activity.appIconLeft.startAnimation(cycler.chain.leftToBottomApp);
				cycler.chain.activity.appIconRight.setImageDrawable(LoadingActivity.processList.get(index+2).icon);
				cycler.chain.activity.appIconRight.startAnimation(cycler.chain.rightToBottomApp);
			}catch (IndexOutOfBoundsException ie) {
				ie.printStackTrace();
			}catch (NullPointerException ne) {
				ne.printStackTrace();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
