/*
 * Reacts when the deep saver option is checked. It shows a toast, unchecks powerRadio, stores mode
 * 2 under "RadioChk", applies mode defaults and turns off master auto-sync. It then switches
 * automatic brightness to manual and sets the screen timeout with 15. This happens directly below
 * Android 6.0; on 6.0+ it needs write-settings permission, and without it the permission screen
 * opens instead. Finally, as in BasicSaverCheckListener, timeOutState becomes 4 and either the
 * timeout is cycled or the permission dialog is shown.
 */
package app.booster.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.GalviTix.Booster.R;
import com.GalviTix.Booster.SaverMode;

public class DeepSaverCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaverMode activity;

    public DeepSaverCheckListener(SaverMode activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The toast is shown before any setting changes, so it appears even if they fail.
            Toast.makeText(activity.appContext, activity.getString(R.string.modeApplied), Toast.LENGTH_LONG).show();

            try {
                activity.powerRadio.setChecked(false);
                //Save the selected mode
                activity.prefsEditor.putInt("RadioChk", 2);
                activity.prefsEditor.commit();//save changes
                // Here defaults come before the brightness and timeout changes, whereas the basic
                // mode applies them last.
                SystemSettingsHelper.applyModeDefaults();
                //disable auto sync
                try {
                    // This has its own try, so a sync failure does not skip the brightness and
                    // timeout steps that follow.
                    ContentResolver.setMasterSyncAutomatically(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Below Android 6.0 no runtime grant is checked, so the settings are written
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //Check current brightness mode
                    if (SystemSettingsHelper.getBrightnessMode(activity.appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        //set brightness mode manual
                        SystemSettingsHelper.setManualBrightnessMode(activity.appContext);
                    }
                    //set the timeout value
                    SystemSettingsHelper.setScreenTimeout(15, activity.appContext);
                } else {
                    // Without the grant, brightness and timeout stay unchanged in this pass and
                    // the user is sent to the system screen.
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        writeSettingsIntent.setData(Uri.parse("package:" + activity.appContext.getPackageName()));
                        writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(writeSettingsIntent);
                    } else {
                        //check current brightness mode
                        if (SystemSettingsHelper.getBrightnessMode(activity.appContext) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            //set brightness mode manual
                            SystemSettingsHelper.setManualBrightnessMode(activity.appContext);
                        }
                        //set the timeout value
                        SystemSettingsHelper.setScreenTimeout(15, activity.appContext);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Assigned before either branch below runs.
                    activity.timeOutState = 4;

                    //First, check for write permissions
                    if (!Settings.System.canWrite(activity.appContext)) {
                        //Prompt the user if does not have permission to write
                        activity.showPermissionDialog();
                    } else {
                        ///Cycle timeout
                        activity.cycleTimeout();
                    }
                } else {
                    activity.cycleTimeout();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the try block failed, keeping only this option checked.
            activity.powerRadio.setChecked(false);
        }
    }
}
