package app.booster.ui.AdConfig;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens an activity opens; a null intent starts nothing.
 */
public class ActivityHelper {
    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
