/*
 * Drives SaverMode and the BatteryBoost screen that follows it. The tests check the remaining-time
 * estimate and the rows that change Wi-Fi, Bluetooth, screen timeout, brightness and ringer. They
 * also check the two saver radio buttons, the banner slot and the skip path into the result
 * screen. The @Before method fixes a known device: Wi-Fi connected, Bluetooth on with
 * BLUETOOTH_CONNECT granted, GPS off, and every banner id empty so that only the banner test sets
 * one. Battery states are handed straight to the activity's receiver, and system settings are read
 * back through the content resolver.
 */
package com.GalviTix.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.booster.ui.AdConfig.AdConfigValues;
import app.booster.ui.AppState;

import java.time.Duration;

/** Saver mode: the battery estimate, the controls, the saver radios and the battery boost. */
@RunWith(RobolectricTestRunner.class)
public class SaverModeTest {
    /**
     * The Robolectric application, used for system services, resources and preferences.
     */
    Context context;
    /**
     * The resolver through which system settings are written and read back.
     */
    ContentResolver settings;

    @Before
    public void wifiOnBluetoothOnGpsOff() {
        context = RuntimeEnvironment.getApplication();
        settings = context.getContentResolver();
        // Bluetooth calls need BLUETOOTH_CONNECT on newer API levels, so it is granted before the
        // screen or the test touches the adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Reports a connected Wi-Fi network, which the estimate charges 50 minutes for.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // GPS starts off, so its 107-minute cost applies only once the estimate test turns it on.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The banner ids are static and the banner test sets them, so they are emptied before each
        // test.
        AdConfigValues.fbBanner = "";
        AdConfigValues.admobBanner = "";
        AdConfigValues.admobBanner1 = "";
    }

    /**
     * Runs the full lifecycle through resume.
     */
    SaverMode open() {
        return Robolectric.buildActivity(SaverMode.class).setup().get();
    }

    /**
     * Builds a battery-changed intent holding only status and level and hands it straight to the
     * screen's receiver. The views are therefore updated when this returns, with no broadcast or
     * looper step.
     */
    static void battery(SaverMode saver, int status, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        saver.mBatInfoReceiver.onReceive(saver, intent);
    }

    @Test
    public void batteryBroadcastShowsTheEstimate() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Bluetooth off removes its 30 minutes, so only Wi-Fi and the ringer count in the first
        // estimate.
        BluetoothAdapter.getDefaultAdapter().disable();
        SaverMode saver = open();

        // 50 % x 14 = 700 min, less 50 for Wi-Fi and 37 for the ringer: 613 min, 10 h 13 min
        battery(saver, BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        assertEquals("10", saver.remainingHourText.getText().toString());
        assertEquals("13", saver.remainingMinutesText.getText().toString());
        assertEquals(context.getString(R.string.remaining), saver.timeLeftText.getText().toString());
        // The level also appears in the battery life line.
        assertEquals(context.getString(R.string.batteryLife) + " 50%", saver.batteryLifeText.getText().toString());

        // 60 missing percent x 1.5 = 90 min
        battery(saver, BatteryManager.BATTERY_STATUS_CHARGING, 40);
        assertEquals("1", saver.remainingHourText.getText().toString());
        assertEquals("30", saver.remainingMinutesText.getText().toString());
        // While charging, the label switches from remaining time to charge time.
        assertEquals(context.getString(R.string.chargeTime), saver.timeLeftText.getText().toString());
        // an exact hour (60 %) hides the minutes; 58.5 min at 61 % shows them again, without the hour
        battery(saver, BatteryManager.BATTERY_STATUS_CHARGING, 60);
        assertEquals(View.INVISIBLE, saver.remainingMinutesText.getVisibility());
        battery(saver, BatteryManager.BATTERY_STATUS_CHARGING, 61);
        assertEquals(View.VISIBLE, saver.remainingMinutesText.getVisibility());
        // 58.5 minutes is shown as 59, so the half rounds up; the hour part, 0, is hidden.
        assertEquals("59", saver.remainingMinutesText.getText().toString());
        assertEquals(View.INVISIBLE, saver.remainingHourText.getVisibility());

        battery(saver, BatteryManager.BATTERY_STATUS_CHARGING, 100);
        // At 100 % while charging, only the full text shows and every time view is hidden.
        assertEquals(View.VISIBLE, saver.batteryFullText.getVisibility());
        assertEquals(View.INVISIBLE, saver.remainingHourText.getVisibility());
        assertEquals(View.INVISIBLE, saver.remainingMinutesText.getVisibility());
        assertEquals(View.INVISIBLE, saver.timeLeftText.getVisibility());

        // 21 % x 14 = 294 min, less 50 + 30 + 107 + 90 + 37 for Wi-Fi, Bluetooth, GPS, mobile data
        // and the ringer: no time left, not a negative one
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TelephonyManager phone = context.getSystemService(TelephonyManager.class);
        shadowOf(phone).setDataEnabled(true);
        // Registers the same manager for the default data subscription, so a lookup by that id
        // also reports mobile data enabled.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        // The costs add up to 314 minutes against 294, leaving -20, which the screen shows as 0
        // hours and 0 minutes.
        battery(saver, BatteryManager.BATTERY_STATUS_DISCHARGING, 21);
        assertEquals("0", saver.remainingHourText.getText().toString());
        assertEquals("0", saver.remainingMinutesText.getText().toString());
    }

    @Test
    public void controlsWriteSettingsOnlyWithPermission() {
        // Starts the timeout at 30 s so a single step of the timeout row can be seen.
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        SaverMode saver = open();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts enabled, so the first click on its row turns it off.
        assertTrue(wifi.isWifiEnabled());

        saver.wifiLayout.performClick();
        assertFalse(wifi.isWifiEnabled());
        saver.timeOutLayout.performClick();
        // One click moves the timeout from 30 s to 60 s.
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        saver.bluetoothLayout.performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        saver.brightnessLayout.performClick();
        // no brightness stored reads as low, so the next step is medium
        assertEquals(133, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        saver.soundLayout.performClick();
        // From the ringer's starting mode, the sound row's next step is vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        RamBoostTest.denyWriteSettings(context);
        // With WRITE_SETTINGS denied, the click shows the permission dialog and leaves the timeout
        // at 60 s.
        saver.timeOutLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void saverRadiosApplyTheirModeAndAreRestored() {
        // Sync on and automatic brightness give the max-power radio something to turn off, and the
        // power radio something to restore.
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SaverMode saver = open();

        saver.maxPowerRadio.setChecked(true);
        // RadioChk stores which saver radio is on: 2 for max power and 1 for power.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("RadioChk", 0));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, AppState.getBrightnessMode(context));
        // 15 s, then the timeout step from state 4: 1 min
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));

        saver.powerRadio.setChecked(true);
        // The radios exclude each other, so checking power unchecks max power.
        assertFalse(saver.maxPowerRadio.isChecked());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("RadioChk", 0));
        // Brightness returns to automatic, the mode it had before max power was chosen.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, AppState.getBrightnessMode(context));

        // A fresh screen reads RadioChk 1 back and checks the power radio.
        assertTrue(open().powerRadio.isChecked());
    }

    @Test
    public void bannerFollowsTheConfiguredIds() {
        AdConfigValues.fbBanner = "fb-id";
        // Only created: with a banner id set, creation puts an AdView in the slot; idling then
        // delivers its no-fill error and the slot is emptied.
        RelativeLayout slot = Robolectric.buildActivity(SaverMode.class).create().get().findViewById(R.id.adMobView11);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slot.getChildCount());

        AdConfigValues.fbBanner = "";
        AdConfigValues.admobBanner = "admob-id";
        AdConfigValues.admobBanner1 = "fallback-id";
        // With only the AdMob ids set, once the looper runs the slot holds one AdMob view using
        // admobBanner1 rather than admobBanner.
        slot = open().findViewById(R.id.adMobView11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertEquals("fallback-id", ((com.google.android.gms.ads.AdView) slot.getChildAt(0)).adUnitId);
    }

    @Test
    public void skipSetsThirtySecondsAndTheBatteryBoostEndsInItsResult() throws Exception {
        SaverMode saver = open();
        // After one second the skip and done row is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, saver.skipDoneLayout.getVisibility());
        saver.skipButton.performClick();
        // Skip sets the timeout to 30 s, starts BatteryBoost and finishes the saver screen.
        assertEquals(30000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        Intent next = shadowOf(saver).getNextStartedActivity();
        assertEquals(BatteryBoost.class.getName(), next.getComponent().getClassName());
        assertTrue(saver.isFinishing());

        // The time before BatteryBoost starts, as a lower bound for the stamp it saves.
        long before = System.currentTimeMillis();
        BatteryBoost boost = Robolectric.buildActivity(BatteryBoost.class, next).setup().get();
        // Setting up BatteryBoost stores the current time under the key the RAM screen's battery
        // card checks, which starts its two-minute wait.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("CheckStateOfAlreadyBatteryBoost", 0) >= before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume the
        // start read below.
        GuideScanTest.idleUntil(() -> shadowOf(boost).peekNextStartedActivity() != null);
        // By the time the result starts, the extension text shows the full target in minutes.
        assertEquals(boost.targetCount + "m", boost.batteryExtendText.getText().toString());
        Intent result = shadowOf(boost).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), result.getComponent().getClassName());

        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class, result).setup().get();
        assertEquals(context.getString(R.string.batteryBoosted), optimize.cooledText.getText().toString());
        // The battery result uses its own text and the tick image instead of the RAM boost's.
        assertEquals(R.drawable.tick, shadowOf(optimize.snowImage.getDrawable()).getCreatedFromResId());
    }
}
