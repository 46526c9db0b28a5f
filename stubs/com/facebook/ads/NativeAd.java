// Stand-in for the Facebook Audience Network native ad (ad service, not served): loads answer no fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }
}
