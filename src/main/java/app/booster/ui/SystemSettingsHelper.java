package app.booster.ui;

import android.content.Context;

/**
 * The settings the saver modes write, through AppState's calls.
 */
public class SystemSettingsHelper {

    public static int getBrightnessMode(Context context) {
        return AppState.getBrightnessMode(context);
    }

    public static void setManualBrightnessMode(Context context) {
        AppState.disableAutoBrightness(context);
    }

    /** Sets the screen timeout, in seconds. */
    public static void setScreenTimeout(int seconds, Context context) {
        AppState.setScreenTimeout(seconds * 1000, context);
    }

    /** The basic mode's own setting: automatic brightness. */
    public static void applyModeSettings(Context context) {
        AppState.setAutoBrightness(context);
    }

    /** What both modes share: Bluetooth off. */
    public static void applyModeDefaults() {
        AppState.turnOffBluetooth();
    }
}
