package app.booster.ui.AdConfig;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * The banner slot of a screen: the container the banner goes in and the AdMob banners placed there.
 */
public class AdHolder {
    public final Activity context;
    public final View container;
    public AdView admobBanner;
    public AdView fallbackAdmobBanner;

    public AdHolder(Activity context, View container) {
        this.context = context;
        this.container = container;
    }
}
