package app.booster.ui;

import com.GalviTix.Booster.RamBooster;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, so usedRamStep is handed to the UI thread.
 */
public class BoosterRefreshTask extends TimerTask {
    public final RamBooster booster;

    public BoosterRefreshTask(RamBooster booster) {
        this.booster = booster;
    }

    @Override
    public void run() {
        booster.runOnUiThread(booster.usedRamStep);
    }
}
