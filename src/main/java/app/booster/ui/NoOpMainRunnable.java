/*
 * Runnable whose run does nothing; the activity argument is ignored.
 */
package app.booster.ui;

import com.GalviTix.Booster.MainActivity;

public class NoOpMainRunnable implements Runnable {
    public NoOpMainRunnable(MainActivity activity) {

    }

    @Override
    public void run() {

    }
}
