package app.booster.ui.AdConfig;

import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Clears the banner slot when the Facebook banner fails to load.
 */
public class FacebookAdListener implements AdListener {
    public final AdHolder holder;

    public FacebookAdListener(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        ((ViewGroup) holder.container).removeAllViews();
    }
}
