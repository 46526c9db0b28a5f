/*
 * Empties the loading screen's current app label and icon. It touches views, so it has to run on
 * the UI thread.
 */
package app.booster.ui;

import com.GalviTix.Booster.LoadingActivity.ProcessLoadTask;

public class ClearLoadingRunnable implements Runnable {
    public final ProcessLoadTask holder;

    public ClearLoadingRunnable(ProcessLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.loadingActivity.appLabelText.setText("");
        holder.loadingActivity.appIconView.setBackgroundDrawable(null);
    }
}
