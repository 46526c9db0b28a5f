package app.booster.ui.AdConfig;

import com.GalviTix.Booster.OptimizeActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import app.booster.ads.NativeAdCache;

/**
 * Receives the native ad's load callbacks for the result screen; a failed ad is dropped from the
 * cache.
 */
public class AdLoadListener implements NativeAdListener {
    public final OptimizeActivity activity;

    public AdLoadListener(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        NativeAdCache.nativeAd = null;
    }
}
