/*
 * An Android screen that shows the battery level, a charge-time or run-time estimate, and five
 * tiles that change the Wi-Fi, Bluetooth, brightness, screen-timeout and ringer settings when
 * tapped. onResume reads the current system state into the int state fields and registers
 * mBatInfoReceiver; onPause unregisters it. The tile methods advance those fields on each tap, so
 * they rely on onResume having run first. On API 23 and up every tap, skip included, needs the
 * write-settings grant, and without it a dialog opens the system page for it. A banner ad is
 * loaded into the top container in onCreate.
 */
package com.GalviTix.Booster;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.GalviTix.Booster.Utiils.MYApplication;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import app.booster.ui.AdConfig.AdConfigValues;
import app.booster.ui.AdConfig.AdHolder;
import app.booster.ui.AdConfig.AdMobListener;
import app.booster.ui.AdConfig.FacebookAdListener;
import app.booster.ui.AppState;
import app.booster.ui.BasicSaverCheckListener;
import app.booster.ui.DeepSaverCheckListener;
import app.booster.ui.ShowSaverAnimRunnable;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Pattern;

public class SaverMode extends Activity implements View.OnClickListener {

    // Variables
    private static final int REQUEST_SYSTEM_PERMISSION = 123;
    /**
     * Raw EXTRA_TEMPERATURE from the last battery broadcast, which Android reports in tenths of a
     * degree Celsius.
     */
    public int temperature;
    /**
     * Level from the last battery broadcast. The receiver's estimates read this field rather than
     * their local copy.
     */
    public int batteryLevel;
    /**
     * wifiState and bluetoothState use 0 for on and 1 for off. timeOutState holds the step that
     * cycleTimeout applies next (1 to 8), not the current timeout, so 2 means the screen is at 10
     * s and the next tap sets 15 s. soundState holds the current ringer mode: 0 vibrate, 1 silent,
     * 2 normal.
     */
    public int wifiState, bluetoothState, timeOutState, soundState;
    /**
     * Screen-off timeout in whole seconds, read in onResume; a missing setting reads as -1 ms and
     * becomes 0 here.
     */
    public int screenOffTimeout;

    // Objects
    public Context appContext;
    /**
     * Default adapter stored by onResume; null on devices without Bluetooth.
     */
    public BluetoothAdapter bluetoothAdapter;
    public SharedPreferences prefs;
    /**
     * Single editor reused for every preference write in this screen.
     */
    public SharedPreferences.Editor prefsEditor;

    // Label
    public TextView remainingHourText;
    public TextView remainingMinutesText;
    public TextView remainingHourText2;
    public TextView remainingMinutesText2;
    public TextView timeLeftText;
    public TextView batteryFullText;
    public TextView batteryLifeText;

    // Button
    public Button skipButton;

    // Radio Button
    public RadioButton powerRadio;
    public RadioButton maxPowerRadio;

    // Image View
    public ImageView batteryImage;
    public ImageView wifiIcon;
    public ImageView bluetoothIcon;
    public ImageView brightnessIcon;
    public ImageView timeOutIcon;
    public ImageView soundIcon;

    // Layout
    public RelativeLayout wifiLayout;
    public RelativeLayout bluetoothLayout;
    public RelativeLayout brightnessLayout;
    public RelativeLayout timeOutLayout;
    public RelativeLayout soundLayout;
    public RelativeLayout skipDoneLayout;

    // Others
    private Handler mHandler = new Handler();
    /**
     * Key for the next brightness step taken by cycleBrightness: 10 sets low, 20 medium, 30 full
     * and 90 automatic.
     */
    public int brightnessLevel;
    /**
     * Discharge math works in minutes: estimatedTime is minutes left and hoursDivisor (60) turns
     * it into hours. While charging, chargeNeeded is percentage points to full and chargeFactor is
     * minutes per point.
     */
    public double hoursDivisor, estimatedTime, chargeNeeded, chargeFactor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the context for system services, dialogs and starting activities.
        appContext = SaverMode.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        setContentView(R.layout.activity_saver_mode);

        // Adding Ads
        final RelativeLayout adMobfull = (RelativeLayout) findViewById(R.id.adMobView11);
        // AdHolder bundles this activity and the ad container for the ad listeners below.
        AdHolder adHolder = new AdHolder(this, adMobfull);
        // Order of choice: a Facebook banner id wins; otherwise an empty primary AdMob id falls
        // back to the second id; otherwise the primary AdMob id is used. If every id is empty no
        // ad is added.
        if (!AdConfigValues.fbBanner.isEmpty()) {
            AdView facebookBanner = new AdView(adHolder.context, AdConfigValues.fbBanner, AdSize.BANNER_HEIGHT_50);
            ((RelativeLayout) adHolder.container).addView(facebookBanner);
            FacebookAdListener facebookAdListener = new FacebookAdListener(adHolder);
            facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(facebookAdListener).build());
        } else if (AdConfigValues.admobBanner.isEmpty()) {
            // Fall back to the second AdMob banner id
            if (!AdConfigValues.admobBanner1.isEmpty()) {
                ((RelativeLayout) adHolder.container).removeAllViews();
                // The fallback banner is stored apart from the primary one and gets no listener.
                adHolder.fallbackAdmobBanner = new com.google.android.gms.ads.AdView(adHolder.context);
                adHolder.fallbackAdmobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adHolder.fallbackAdmobBanner.setAdUnitId(AdConfigValues.admobBanner1);
                ((RelativeLayout) adHolder.container).addView(adHolder.fallbackAdmobBanner);
                AdRequest adRequest = new AdRequest.Builder().build();
                adHolder.fallbackAdmobBanner.loadAd(adRequest);
            }
        } else {
            ((RelativeLayout) adHolder.container).removeAllViews();
            // The container is cleared first so only this banner occupies it.
            adHolder.admobBanner = new com.google.android.gms.ads.AdView(adHolder.context);
            adHolder.admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adHolder.admobBanner.setAdUnitId(AdConfigValues.admobBanner);
            ((RelativeLayout) adHolder.container).addView(adHolder.admobBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.admobBanner.loadAd(adRequest);
            // Only the primary AdMob banner is given an AdMobListener, which shares the same
            // holder.
            AdMobListener adMobListener = new AdMobListener(adHolder);
            adHolder.admobBanner.setAdListener(adMobListener);
        }


        // The two radio buttons select the saver profiles; their listeners are attached at the end
        // of onCreate.
        powerRadio = (RadioButton) findViewById(R.id.PowerRadioBtn);
        maxPowerRadio = (RadioButton) findViewById(R.id.MaxPowerRadioBtn);


        // mainLayout and headerLayout are looked up but only used locally.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.saverModeMainLay);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.headerLaySaver);
        skipDoneLayout = (RelativeLayout) findViewById(R.id.skipDoneLay);
        skipButton = (Button) findViewById(R.id.skipBtn);
        wifiIcon = (ImageView) findViewById(R.id.wifiImg);
        bluetoothIcon = (ImageView) findViewById(R.id.bluetoothImg);
        brightnessIcon = (ImageView) findViewById(R.id.brightnessImg);
        timeOutIcon = (ImageView) findViewById(R.id.timeOutImg);
        soundIcon = (ImageView) findViewById(R.id.soundImg);
        batteryImage = (ImageView) findViewById(R.id.batteryInner);
        remainingHourText = (TextView) findViewById(R.id.tvremaininghour);
        remainingMinutesText = (TextView) findViewById(R.id.remainMinuts);
        remainingHourText2 = (TextView) findViewById(R.id.remainingHour2);
        remainingMinutesText2 = (TextView) findViewById(R.id.remainMinuts2);
        timeLeftText = (TextView) findViewById(R.id.timeleft);
        batteryFullText = (TextView) findViewById(R.id.mainBatteryFullTxt);
        batteryLifeText = (TextView) findViewById(R.id.batteryLifeTxt);
        wifiLayout = (RelativeLayout) findViewById(R.id.WifiLay);
        bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetoothLay);
        brightnessLayout = (RelativeLayout) findViewById(R.id.brightnessLay);
        timeOutLayout = (RelativeLayout) findViewById(R.id.timeOutLay);
        soundLayout = (RelativeLayout) findViewById(R.id.soundLay);


        // Fonts
        powerRadio.setTypeface(MYApplication.condensedTypeface);
        // The condensed typeface is a static held by MYApplication, shared across screens.
        maxPowerRadio.setTypeface(MYApplication.condensedTypeface);
        remainingHourText.setTypeface(MYApplication.condensedTypeface);
        remainingMinutesText.setTypeface(MYApplication.condensedTypeface);
        remainingHourText2.setTypeface(MYApplication.condensedTypeface);
        remainingMinutesText2.setTypeface(MYApplication.condensedTypeface);
        timeLeftText.setTypeface(MYApplication.condensedTypeface);
        batteryFullText.setTypeface(MYApplication.condensedTypeface);
        batteryLifeText.setTypeface(MYApplication.condensedTypeface);

        // Turn off the app state tip flag
        if (prefs.getBoolean("CheckAppStateTip", true)) {
            // The tip flag is cleared once, the first time this screen opens; commit writes it
            // synchronously before the screen continues.
            prefsEditor.putBoolean("CheckAppStateTip", false);
            prefsEditor.commit();
        }


        wifiLayout.setOnClickListener(this);
        bluetoothLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        timeOutLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // RadioChk restores the chosen profile: 1 checks powerRadio, 2 checks maxPowerRadio, and 0
        // or any other value checks neither. It runs before the listeners are attached, so
        // restoring does not fire them.
        int radioCase = prefs.getInt("RadioChk", 0);
        switch (radioCase) {
            case 1:
                powerRadio.setChecked(true);
                break;
            case 2:
                maxPowerRadio.setChecked(true);
        }

        // The handler was created on the main thread with the activity, so the saver animation
        // starts on the UI thread one second after creation.
        mHandler.postDelayed(new ShowSaverAnimRunnable(this), 1000);

        // Waiting for user to select radio button
        powerRadio.setOnCheckedChangeListener(new BasicSaverCheckListener(this));
        maxPowerRadio.setOnCheckedChangeListener(new DeepSaverCheckListener(this));
    }


    /**
     * Applies the timeout named by timeOutState and advances the key: 10 s, 15 s, 30 s, 1 min, 2
     * min, 3 min, 5 min, 10 min, then back to 10 s. For example, state 8 writes 600000 ms and
     * wraps to 1. Any state outside 1 to 8, such as 0 when onResume matched no known timeout,
     * changes nothing.
     */
    public void cycleTimeout() {

        switch (timeOutState) {
            case 1:
                timeOutIcon.setImageResource(R.drawable.timeout_10s);
                AppState.setScreenTimeout(10000, appContext);
                timeOutState = 2;
                break;

            case 2:
                timeOutIcon.setImageResource(R.drawable.timeout_15s);
                AppState.setScreenTimeout(15000, appContext);
                timeOutState = 3;
                break;

            case 3:
                timeOutIcon.setImageResource(R.drawable.timeout_30s);
                AppState.setScreenTimeout(30000, appContext);
                timeOutState = 4;
                break;

            case 4:
                timeOutIcon.setImageResource(R.drawable.timeout_1m);
                AppState.setScreenTimeout(60000, appContext);
                timeOutState = 5;
                break;

            case 5:
                timeOutIcon.setImageResource(R.drawable.timeout_2m);
                AppState.setScreenTimeout(120000, appContext);
                timeOutState = 6;
                break;

            case 6:
                timeOutIcon.setImageResource(R.drawable.timeout_3m);
                AppState.setScreenTimeout(180000, appContext);
                timeOutState = 7;
                break;

            case 7:
                timeOutIcon.setImageResource(R.drawable.timeout_5m);
                AppState.setScreenTimeout(300000, appContext);
                timeOutState = 8;
                break;

            case 8:
                timeOutIcon.setImageResource(R.drawable.timeout_10m);
                AppState.setScreenTimeout(600000, appContext);
                timeOutState = 1;
                break;
        }
    }


    /**
     * Applies the step named by brightnessLevel and sets the key for the following one: low (35),
     * medium (133), full (255), automatic, then low again. Each manual step turns automatic mode
     * off first, because the stored manual value is not what the screen uses while automatic mode
     * is on. A key outside 10, 20, 30 and 90 does nothing.
     */
    public void cycleBrightness() {

        switch (brightnessLevel) {
            case 10:
                if (AppState.getBrightnessMode(appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    AppState.disableAutoBrightness(appContext);
                }
                AppState.setScreenBrightness(35, appContext);
                brightnessIcon.setImageResource(R.drawable.bright_low);
                brightnessLevel = 20;
                break;

            case 20:
                if (AppState.getBrightnessMode(appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    AppState.disableAutoBrightness(appContext);
                }
                AppState.setScreenBrightness(133, appContext);
                brightnessIcon.setImageResource(R.drawable.bright_medium);
                brightnessLevel = 30;
                break;

            case 30:
                if (AppState.getBrightnessMode(appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    AppState.disableAutoBrightness(appContext);
                }
                AppState.setScreenBrightness(255, appContext);
                brightnessIcon.setImageResource(R.drawable.bright_full);
                brightnessLevel = 90;
                break;

            case 90:
                AppState.setAutoBrightness(appContext);
                brightnessIcon.setImageResource(R.drawable.bright_auto);
                brightnessLevel = 10;
                break;
        }
    }


    /**
     * Cycles the ringer from vibrate to silent to normal and back to vibrate, starting from the
     * current mode that soundState records. The icon and state change only after the mode was set,
     * so they stay in step with the device.
     */
    public void toggleSound() {

        if (soundState == 0) {
            try {
                // A failure, such as a missing do-not-disturb grant, is logged and leaves the icon
                // and state as they were.
                final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            soundIcon.setImageResource(R.drawable.sound_off);
            soundState = 1;
        } else if (soundState == 1) {
            try {
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            soundIcon.setImageResource(R.drawable.sound_on);
            soundState = 2;
        } else {
            try {
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            soundIcon.setImageResource(R.drawable.vibration);
            soundState = 0;
        }

    }


    /**
     * timeOutState is forced to 3 so the cycleTimeout call sets a 30 s timeout before leaving.
     * finish then takes this screen off the back stack, so Back from BatteryBoost does not return
     * here.
     */
    public void skipToBatteryBoost() {
        Intent intent = new Intent(appContext, BatteryBoost.class);
        timeOutState = 3;
        cycleTimeout();
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Every tile follows the same rule: below API 23 the action runs directly; from 23 on it
        // runs only when Settings.System.canWrite is true, which is checked again on every tap.
        // Otherwise the permission dialog is shown and nothing changes.
        int sdkInt = Build.VERSION.SDK_INT;

        switch (v.getId()) {
            case R.id.WifiLay:

                if (sdkInt < Build.VERSION_CODES.M) {
                    toggleWifi();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    toggleWifi();
                    return;
                }
                showPermissionDialog();
                break;

            case R.id.bluetoothLay:

                if (sdkInt < Build.VERSION_CODES.M) {
                    toggleBluetooth();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    toggleBluetooth();
                    return;
                }
                showPermissionDialog();
                break;

            case R.id.brightnessLay:

                if (sdkInt < Build.VERSION_CODES.M) {
                    cycleBrightness();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    cycleBrightness();
                    return;
                }
                showPermissionDialog();
                break;

            case R.id.timeOutLay:

                if (sdkInt < Build.VERSION_CODES.M) {
                    cycleTimeout();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    cycleTimeout();
                    return;
                }
                showPermissionDialog();
                break;

            case R.id.soundLay:

                if (sdkInt < Build.VERSION_CODES.M) {
                    toggleSound();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    toggleSound();
                    return;
                }
                showPermissionDialog();
                break;

            // Skip is gated like the tiles because it also writes the screen timeout.
            case R.id.skipBtn:

                if (sdkInt < Build.VERSION_CODES.M) {
                    skipToBatteryBoost();
                    return;
                } else if (Settings.System.canWrite(appContext)) {
                    skipToBatteryBoost();
                    return;
                }
                showPermissionDialog();
                break;

        }
    }

    /**
     * The OK button opens the system page where the user grants this package write-settings
     * access. Nothing is reported back here; the next tap checks canWrite again, and onResume
     * re-reads the device state when the user returns. Cancel just closes the dialog.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SaverMode.this,
                R.style.CustomDialog));
        builder.setTitle(getString(R.string.settingPermission))
                .setMessage(getString(R.string.settingPermissionTxt))
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appContext.startActivity(intent);
                    }

                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Only code 123 is handled, and only a first result of granted shows a toast; denials, empty
     * results and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SYSTEM_PERMISSION: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Getting your Device Permissions", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }
    }


    /**
     * Reads each system setting back into its state field, so the tiles start from the device's
     * actual values every time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Initialize the receiver to Battery Manager
        appContext.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Check wifi state
        AppState.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi tile follows the connection, not the radio: Wi-Fi that is on but not connected
        // shows as off, with wifiState 1.
        if (AppState.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            wifiIcon.setImageResource(R.drawable.wifi_on);
            wifiState = 0;
        } else {
            wifiIcon.setImageResource(R.drawable.wifi_off);
            wifiState = 1;
        }

        // Check Bluetooth state
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        AppState.bluetoothAdapter = defaultAdapter;
        bluetoothAdapter = defaultAdapter;
        // With no adapter only a toast is shown, and bluetoothState keeps its previous value, 0 on
        // a fresh screen.
        if (defaultAdapter == null) {
            Toast.makeText(appContext, "Bluetooth is not exist", Toast.LENGTH_LONG).show();
        } else if (defaultAdapter.isEnabled()) {
            bluetoothState = 0;
            bluetoothIcon.setImageResource(R.drawable.bluetooth_on);
        } else {
            bluetoothState = 1;
            bluetoothIcon.setImageResource(R.drawable.bluetooth_off);
        }


        // Check Brightness state
        if (AppState.getBrightnessMode(appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessIcon.setImageResource(R.drawable.bright_auto);
            brightnessLevel = 10;
        } else {
            // A missing brightness reads as -1 and falls into the low band. Bands: up to 35 low,
            // 36 to 133 medium, above 133 full. Each sets the key for the next step, so 100 shows
            // the medium icon with key 30 and the next tap sets 255.
            int bright = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1);

            if (bright <= 35) {
                brightnessIcon.setImageResource(R.drawable.bright_low);
                brightnessLevel = 20;
            } else if (bright > 35 && bright <= 133) {
                brightnessIcon.setImageResource(R.drawable.bright_medium);
                brightnessLevel = 30;
            } else if (bright > 133) {
                brightnessIcon.setImageResource(R.drawable.bright_full);
                brightnessLevel = 90;
            }
        }


        // Check screen timeout state, in seconds
        int timeoutSeconds = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1);
        // The setting is in milliseconds, so 30000 becomes 30.
        timeoutSeconds = timeoutSeconds / 1000;
        screenOffTimeout = timeoutSeconds;
        // Only exact values match: 10, 15 or 30 s, or whole minutes 1, 2, 3, 5 and 10 or more.
        // Integer division counts 90 s as 1 minute, but 45 s or 4 minutes match nothing and leave
        // the icon and timeOutState unchanged.
        if (timeoutSeconds < 60) {
            if (timeoutSeconds == 10) {
                timeOutIcon.setImageResource(R.drawable.timeout_10s);
                timeOutState = 2;
            } else if (timeoutSeconds == 15) {
                timeOutIcon.setImageResource(R.drawable.timeout_15s);
                timeOutState = 3;
            } else if (timeoutSeconds == 30) {
                timeOutIcon.setImageResource(R.drawable.timeout_30s);
                timeOutState = 4;
            }
        }
        else if (timeoutSeconds >= 60) {

            int timeoutMinutes = timeoutSeconds / 60;
            if (timeoutMinutes == 1) {
                timeOutIcon.setImageResource(R.drawable.timeout_1m);
                timeOutState = 5;
            } else if (timeoutMinutes == 2) {
                timeOutIcon.setImageResource(R.drawable.timeout_2m);
                timeOutState = 6;
            } else if (timeoutMinutes == 3) {
                timeOutIcon.setImageResource(R.drawable.timeout_3m);
                timeOutState = 7;
            } else if (timeoutMinutes == 5) {
                timeOutIcon.setImageResource(R.drawable.timeout_5m);
                timeOutState = 8;
            } else if (timeoutMinutes >= 10) {
                timeOutIcon.setImageResource(R.drawable.timeout_10m);
                timeOutState = 1;
            }

        }


        // Get State of Sound
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        AppState.audioManager = audioManager;

        // Silent maps to 1, normal to 2, and anything else, vibrate included, to 0, matching
        // toggleSound.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            soundIcon.setImageResource(R.drawable.sound_off);
            soundState = 1;
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundIcon.setImageResource(R.drawable.sound_on);
            soundState = 2;
        } else {
            soundIcon.setImageResource(R.drawable.vibration);
            soundState = 0;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver only updates views while the
        // screen is in the foreground.
        appContext.unregisterReceiver(this.mBatInfoReceiver);
    }


    /**
     * Turns each battery broadcast into the level picture and either a time-to-full or a time-left
     * estimate in hours and minutes. decimalPart and minutesRemainder are fields, so they persist
     * from one broadcast to the next.
     */
    public BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public int decimalPart;
        public int minutesRemainder;

        @Override
        public void onReceive(Context context, Intent intent) {

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int temp = temperature / 10;
            String battTech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int battVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // A missing level reads as 0; EXTRA_SCALE is not read.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The bands below read it as a percentage from 0 to 100.
            batteryLevel = level;

            batteryLifeText.setText(getString(R.string.batteryLife) + " " + level + "%");

            // Picture bands: 0 to 20 battery1, 21 to 50 battery2, 51 to 80 battery3, and 81 and up
            // battery4.
            if (level < 21) {
                batteryImage.setBackgroundResource(R.drawable.battery1);
            } else if (level > 20 && level < 51) {
                batteryImage.setBackgroundResource(R.drawable.battery2);
            } else if (level > 50 && level < 81) {
                batteryImage.setBackgroundResource(R.drawable.battery3);
            } else {
                batteryImage.setBackgroundResource(R.drawable.battery4);
            }


            /** True if the battery is charging */
            boolean mCurrentCharge;

            // Charging or full counts as charging
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                mCurrentCharge = true;
            } else {
                mCurrentCharge = false;
            }


            if (mCurrentCharge) {
                try {
                    timeLeftText.setText(R.string.chargeTime);
                    // At 100 percent only the full label shows; the time views are hidden and the
                    // method returns before any estimate.
                    if (batteryLevel > 99) {
                        batteryFullText.setVisibility(View.VISIBLE);
                        remainingHourText.setTextColor(getResources().getColor(R.color.white));
                        remainingHourText.setVisibility(View.INVISIBLE);
                        remainingMinutesText.setVisibility(View.INVISIBLE);
                        remainingHourText2.setVisibility(View.INVISIBLE);
                        remainingMinutesText2.setVisibility(View.INVISIBLE);
                        timeLeftText.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Time to full is 1.5 minutes per missing percent. Level 40: 60 points give 90
                    // minutes, shown as 1 hour and 30 minutes. Level 60: 40 points give exactly
                    // 60, so 1 hour with the minute views hidden. Level 80: 30 minutes, with the
                    // hour views hidden.
                    chargeFactor = 1.5;


                    int thisLevel = batteryLevel;
                    chargeNeeded = 100 - thisLevel;
                    double mTime = chargeNeeded * chargeFactor;
                    // Rounds to whole minutes (half up, so level 99 with 1.5 minutes gives "2");
                    // the US locale keeps the digits plain ASCII for parseInt.
                    String result = String.format(Locale.US, "%.0f", mTime);

                    int mainCharge = Integer.parseInt(result);
                    // Shows every view again that an earlier broadcast hid; the branches below hide
                    // the ones this estimate leaves out.
                    batteryFullText.setVisibility(View.INVISIBLE);
                    timeLeftText.setVisibility(View.VISIBLE);
                    remainingHourText.setVisibility(View.VISIBLE);
                    remainingHourText2.setVisibility(View.VISIBLE);
                    remainingMinutesText.setVisibility(View.VISIBLE);
                    remainingMinutesText2.setVisibility(View.VISIBLE);

                    if (mainCharge >= 60) {

                        remainingHourText.setText("" + mainCharge / 60);

                        int hourCharge = mainCharge % 60;

                        if (hourCharge > 0) {
                            remainingMinutesText.setText("" + hourCharge);
                        } else {
                            remainingMinutesText.setVisibility(View.INVISIBLE);
                            remainingMinutesText2.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        remainingMinutesText.setText(result);
                        remainingHourText.setVisibility(View.INVISIBLE);
                        remainingHourText2.setVisibility(View.INVISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (!mCurrentCharge) {
                // Not charging: estimate minutes left from the level, then add or subtract a fixed
                // amount for each feature that is on. The amount depends on the same level bands
                // each time: 5 and below, 6 to 10, 11 to 20, and above 20.
                batteryFullText.setVisibility(View.INVISIBLE);

                timeLeftText.setVisibility(View.VISIBLE);
                timeLeftText.setText(R.string.remaining);
                hoursDivisor = 60.0;
                // Estimate the remaining minutes from the battery level, then adjust it
                // for the features that are currently on
                estimatedTime = batteryLevel * 14;
                if (batteryLevel <= 15 && batteryLevel > 10)
                    estimatedTime = batteryLevel * 7;
                else if (batteryLevel <= 20 && batteryLevel > 15)
                    estimatedTime = batteryLevel * 6.6;
                else if (batteryLevel <= 10 && batteryLevel > 5)
                    estimatedTime = batteryLevel * 3.8;
                else if (batteryLevel <= 5)
                    estimatedTime = batteryLevel * 3;


                // Automatic brightness adds time: 10, 2.5, 50 or 90 minutes across the four bands.
                if (AppState.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime += 2.5;
                    else if (batteryLevel <= 5)
                        estimatedTime += 10;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime += 50;
                    else {
                        estimatedTime += 90;
                    }
                }

                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                AppState.connectivityManager = connectivityManager;
                // Each check also stores its system service in AppState. A connected Wi-Fi
                // subtracts 0.5, 3.5, 4 or 50 minutes.
                boolean isConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                if (isConnected) {


                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 3.5;
                    else if (batteryLevel <= 5)
                        estimatedTime -= 0.5;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime -= 4;
                    else {
                        estimatedTime -= 50;
                    }


                }

                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                AppState.bluetoothAdapter = mBluetoothAdapter;
                // An enabled adapter subtracts 0.5, 2.5, 10 or 30 minutes; no adapter counts as
                // off.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {

                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 2.5;
                    else if (batteryLevel <= 5)
                        estimatedTime -= 0.5;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime -= 10;
                    else {
                        estimatedTime -= 30;
                    }


                }


                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                AppState.locationManager = locationManager;
                // An enabled GPS provider subtracts 0.5, 3.5, 22 or 107 minutes.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 3.5;
                    else if (batteryLevel <= 5)
                        estimatedTime -= 0.5;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime -= 22;
                    else {
                        estimatedTime -= 107;
                    }


                }


                // Mobile data is read through the hidden getMobileDataEnabled method by
                // reflection; any failure leaves it false, so nothing is subtracted. When on, it
                // subtracts 2.5 for levels 6 to 10, 32 for 11 to 20 and 90 above 20; 5 and below
                // get no deduction.
                boolean mobileDataEnabled = false;

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    Class cmClass = Class.forName(cm.getClass().getName());
                    Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                    method.setAccessible(true); // Make the method callable
                    // get the setting for "mobile data"
                    mobileDataEnabled = (Boolean) method.invoke(cm);
                } catch (Exception e) {
                    // The private API may not be accessible
                }

                if (mobileDataEnabled) {
                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 2.5;
                    else if (batteryLevel > 5) {
                        {
                            if (batteryLevel <= 20 && batteryLevel > 10)
                                estimatedTime -= 32;
                            else
                                estimatedTime -= 90;
                        }

                    }
                }


                // Airplane mode subtracts 0.5, 2.5 or 4 in the low bands but adds 150 minutes
                // above 20.
                AppState.airplaneMode = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                if (AppState.airplaneMode) {
                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 2.5;
                    else if (batteryLevel <= 5)
                        estimatedTime -= 0.5;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime -= 4;
                    else {
                        estimatedTime += 150;
                    }
                }

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                AppState.audioManager = audioManager;

                int ringerMode = audioManager.getRingerMode();
                // A normal ringer subtracts 0.5, 2, 12 or 37 minutes; silent and vibrate change
                // nothing.
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                    if (batteryLevel <= 10 && batteryLevel > 5)
                        estimatedTime -= 2;
                    else if (batteryLevel <= 5)
                        estimatedTime -= 0.5;
                    else if (batteryLevel <= 20 && batteryLevel > 10)
                        estimatedTime -= 12;
                    else {
                        estimatedTime -= 37;
                    }

                }


                // The adjustments can pass the estimate itself: at level 21 with Wi-Fi, Bluetooth,
                // GPS, mobile data and the normal ringer on, 294 - 314 = -20 minutes. No time is
                // left then, so it stops at 0.
                estimatedTime = Math.max(estimatedTime, 0);

                // Minutes become hours with two decimals: 700 gives "11.67", which splits into
                // "11" and "67". At most two pieces are copied, so resultFinal never overflows.
                String result = String.format(Locale.US, "%.2f", estimatedTime / hoursDivisor);
                String[] resultFinal = new String[2];

                try {
                    if (result.contains(",")) {
                        String[] resultFinal1;
                        resultFinal1 = result.split(Pattern.quote(","));

                        int index = 0;
                        while (index < resultFinal1.length && index < resultFinal.length) {
                            resultFinal[index] = resultFinal1[index];
                            index++;
                        }
                    } else {
                        String[] resultFinal1;
                        resultFinal1 = result.split(Pattern.quote("."));

                        int index = 0;
                        while (index < resultFinal1.length && index < resultFinal.length) {
                            resultFinal[index] = resultFinal1[index];
                            index++;
                        }
                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

                // rTimeFinal1 is the whole-hour text and rTimeFinal2 the hundredths.
                String rTimeFinal1 = null, rTimeFinal2 = null;


                try {
                    rTimeFinal1 = resultFinal[0];
                    rTimeFinal2 = resultFinal[1];
                    // decimalPart is a field of the receiver, so when parsing fails it keeps the
                    // value from the previous broadcast. The hundredths of an hour become minutes,
                    // rounded: "11.67" gives 40 and "0.50" gives 30.
                    decimalPart = Math.round(Integer.parseInt(rTimeFinal2) * 0.6f);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Whole hours; at 0, as in "0.50", the hour views keep whatever visibility an
                // earlier broadcast left.
                int rTimeF = Integer.parseInt(rTimeFinal1);
                if (rTimeF > 0) {
                    remainingHourText.setVisibility(View.VISIBLE);
                    remainingHourText2.setVisibility(View.VISIBLE);
                }

                // The hour text is the whole-hour part and the minute text is decimalPart; "11.67"
                // shows 11 and 40.
                try {
                    // decimalPart holds whole minutes, at most 59, so the carry into the hour below
                    // does not arise.
                    if (decimalPart >= 60 && decimalPart != 0) {

                        int mainHour = decimalPart / 60;
                        minutesRemainder = decimalPart % 60;
                        remainingHourText.setText("" + (rTimeF + mainHour));
                        if (minutesRemainder > 0) {
                            remainingMinutesText.setVisibility(View.VISIBLE);
                            remainingMinutesText2.setVisibility(View.VISIBLE);
                        }

                        remainingMinutesText.setText("" + minutesRemainder);

                    } else {

                        remainingHourText.setText("" + rTimeFinal1);

                        // With 0 minutes the minute views are not shown again, but they are not
                        // hidden either, so they keep the visibility left by an earlier broadcast
                        // while their text becomes "0".
                        if (decimalPart != 0) {
                            remainingMinutesText.setVisibility(View.VISIBLE);
                            remainingMinutesText2.setVisibility(View.VISIBLE);
                        }

                        // "1.05" shows minutes as "3".
                        remainingMinutesText.setText("" + decimalPart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
    };


    /**
     * Flips between off and on from wifiState. The icon and state change even when setWifiEnabled
     * throws, so they show the requested state until onResume reads the connection again.
     */
    public void toggleWifi() {
        if (wifiState == 0) {
            wifiIcon.setImageResource(R.drawable.wifi_off);
            try {
                final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiState = 1;
        } else {
            wifiIcon.setImageResource(R.drawable.wifi_on);
            try {
                final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiState = 0;
        }
    }

    /**
     * Turning off goes through AppState.turnOffBluetooth; turning on asks the default adapter
     * directly. On a device with no adapter the failure is caught, yet the icon and state still
     * read on.
     */
    public void toggleBluetooth() {
        if (bluetoothState == 0) {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_off);
            AppState.turnOffBluetooth();
            bluetoothState = 1;
        } else {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_on);
            try {
                BluetoothAdapter.getDefaultAdapter().enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothState = 0;
        }
    }


}
