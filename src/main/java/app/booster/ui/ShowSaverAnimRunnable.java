/*
 * Reveals skipDoneLayout on the saver screen. It attaches the bottomtopslow animation first and
 * then makes the layout visible. It touches views, so it has to run on the UI thread.
 */
package app.booster.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.GalviTix.Booster.R;
import com.GalviTix.Booster.SaverMode;

public class ShowSaverAnimRunnable implements Runnable {

    public final SaverMode mode;

    public ShowSaverAnimRunnable(SaverMode mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        mode.skipDoneLayout.setAnimation(AnimationUtils.loadAnimation(mode.appContext, R.anim.bottomtopslow));
        mode.skipDoneLayout.setVisibility(View.VISIBLE);
    }
}
