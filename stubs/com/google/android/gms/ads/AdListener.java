// Stand-in for the Google Mobile Ads banner listener (ad service, not served).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
