/*
 * Listens to a primary AdMob banner held by an AdHolder and, when it fails, replaces the holder's
 * container contents with a fallback banner built from admobBanner1.
 */
package app.booster.ui.AdConfig;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * When the primary AdMob banner fails, puts the fallback AdMob banner in its place, if one is set.
 */
public class AdMobListener extends AdListener {
    public final AdHolder holder;

    public AdMobListener(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // An empty admobBanner1 means there is no fallback, so the failed banner stays in the
        // container. The container must be a RelativeLayout or the casts throw.
        if (!AdConfigValues.admobBanner1.isEmpty()) {
            ((RelativeLayout) holder.container).removeAllViews();
            holder.fallbackAdmobBanner = new AdView(holder.context);
            holder.fallbackAdmobBanner.setAdSize(AdSize.BANNER);
            holder.fallbackAdmobBanner.setAdUnitId(AdConfigValues.admobBanner1);
            ((RelativeLayout) holder.container).addView(holder.fallbackAdmobBanner);
            holder.fallbackAdmobBanner.loadAd(new AdRequest.Builder().build());
        }
    }
}
