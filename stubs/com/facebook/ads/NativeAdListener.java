// Stand-in for the Facebook Audience Network native ad listener (ad service, not served).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
