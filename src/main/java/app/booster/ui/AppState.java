package app.booster.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * State shared by the screens, and the system settings they write.
 */
public class AppState {
    /** Installed apps, listed by MainActivity and replayed by LoadingActivity. */
    public static ArrayList<AppSizeInfo> appList = new ArrayList<AppSizeInfo>();
    /** 1 while the scanned process is new to the list, 2 once it is already listed. */
    public static int processState;
    /** The last boost: 1 RAM, 2 battery. OptimizeActivity shows its result. */
    public static int boostType;

    public static ConnectivityManager connectivityManager;
    public static BluetoothAdapter bluetoothAdapter;
    public static LocationManager locationManager;
    public static AudioManager audioManager;
    public static boolean airplaneMode;

    /** Marks a RAM boost as the one to report. */
    public static void record(Context context) {
        boostType = 1;
    }

    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** Sets the screen timeout, in milliseconds. */
    public static void setScreenTimeout(int millis, Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    public static void disableAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /** Sets the manual brightness level, 0 to 255. */
    public static void setScreenBrightness(int level, Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
    }

    /** Turns off the adapter SaverMode last read, if there is one. */
    public static void turnOffBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
        }
    }
}
