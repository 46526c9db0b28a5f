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
				// Pass i shows entries 2i and 2i+1. Both icons are cleared first, so a side that the
				// list no longer reaches shows none; an index past the end is caught and only logged.
				cycler.chain.activity.appIconLeft.setImageDrawable(null);
				cycler.chain.activity.appIconRight.setImageDrawable(null);
				cycler.chain.activity.appIconLeft.setImageDrawable(LoadingActivity.processList.get(index*2).icon);
				cycler.chain.activity.appIconLeft.startAnimation(cycler.chain.leftToBottomApp);
				cycler.chain.activity.appIconRight.setImageDrawable(LoadingActivity.processList.get(index*2+1).icon);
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
