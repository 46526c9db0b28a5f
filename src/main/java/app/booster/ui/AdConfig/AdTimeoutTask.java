package app.booster.ui.AdConfig;

import com.GalviTix.Booster.OptimizeActivity;

import app.booster.ads.NativeAdCache;

/**
 * Destroys and drops the cached native ad once it is too old to show.
 */
public class AdTimeoutTask implements Runnable {
    public final OptimizeActivity activity;

    public AdTimeoutTask(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NativeAdCache.nativeAd != null) {
            NativeAdCache.nativeAd.destroy();
            NativeAdCache.nativeAd = null;
        }
    }
}
