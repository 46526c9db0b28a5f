// Stand-in for the Facebook Audience Network ad listener (ad service, not served).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
}
