/*
 * Reacts when the basic saver option is checked; unchecking does nothing. It unchecks
 * maxPowerRadio and stores mode 1 under "RadioChk". It then applies the mode's system settings, or
 * on Android 6.0+ without write-settings permission opens the system permission screen instead.
 * Next it sets timeOutState to 4 and either shows the permission dialog or cycles the timeout,
 * applies mode defaults, and always shows a toast.
 */
package app.booster.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.GalviTix.Booster.R;
import com.GalviTix.Booster.SaverMode;

public class BasicSaverCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaverMode activity;

    public BasicSaverCheckListener(SaverMode activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                activity.maxPowerRadio.setChecked(false);
                //save the selected mode
                activity.prefsEditor.putInt("RadioChk", 1);
                // commit writes synchronously, so the chosen mode is saved even if a later
                // settings call throws.
                activity.prefsEditor.commit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the grant, the mode settings are not applied in this pass; the user
                    // is sent to the system screen.
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        writeSettingsIntent.setData(Uri.parse("package:" + activity.appContext.getPackageName()));
                        writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(writeSettingsIntent);

                    } else {
                        SystemSettingsHelper.applyModeSettings(activity.appContext);
                    }
                } else {
                    SystemSettingsHelper.applyModeSettings(activity.appContext);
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
                // Runs last in the try; an exception in any earlier step skips it.
                SystemSettingsHelper.applyModeDefaults();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //showing the notification when mode is enabled
            Toast.makeText(activity.appContext, activity.getString(R.string.modeApplied), Toast.LENGTH_LONG).show();
            activity.maxPowerRadio.setChecked(false);
        }
    }
}
