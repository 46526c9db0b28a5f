/*
 * Chains the boost screen's closing animations. When the first animation ends, completeAnimation
 * plays on completeMark, and when that ends the toolbar and total-cache text become visible.
 */
package app.booster.ui;

import android.view.View;
import android.view.animation.Animation;

import com.GalviTix.Booster.BoostActivity;

public class BoostAnimationListener implements Animation.AnimationListener {
    public final BoostActivity activity;

    public BoostAnimationListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.completeMark.startAnimation(activity.completeAnimation);
        // A fresh inner listener is attached every time the outer animation ends, replacing any
        // earlier one.
        activity.completeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                activity.toolbar.setVisibility(View.VISIBLE);
                activity.totalCacheText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
