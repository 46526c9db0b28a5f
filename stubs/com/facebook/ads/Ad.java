// Stand-in for the Facebook Audience Network ad type (ad service, not served): every load answers no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public interface Ad {

    default LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /** Answers on the main thread, as the service does: always no fill. */
    default void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(Ad.this, AdError.NO_FILL);
                }
            }
        });
    }

    default void destroy() {
    }

    class LoadAdConfig {
        public AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
