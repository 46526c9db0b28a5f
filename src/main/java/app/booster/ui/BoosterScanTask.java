/*
 * Posts booster.ramCountDown to the UI thread on each tick, because Timer runs tasks on its own
 * background thread.
 */
package app.booster.ui;

import com.GalviTix.Booster.RamBooster;

import java.util.TimerTask;

public class BoosterScanTask extends TimerTask {
    public final RamBooster booster;

    public BoosterScanTask(RamBooster booster) {
        this.booster = booster;
    }

    @Override
    public void run() {
        booster.runOnUiThread(booster.ramCountDown);
    }
}
