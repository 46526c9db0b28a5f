// Stand-in for the Facebook Audience Network load error (ad service, not served).
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
