package app.booster.ads;

import com.facebook.ads.NativeAd;

/**
 * The native ad the result screen loads, kept while it may still be shown.
 */
public class NativeAdCache {
    public static NativeAd nativeAd;
}
