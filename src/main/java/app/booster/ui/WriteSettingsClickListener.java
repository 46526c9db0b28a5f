/*
 * Dialog button handler that opens the system screen where the user lets this app modify system
 * settings. The URI "package:" plus the package name targets this app's own entry.
 */
package app.booster.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.GalviTix.Booster.RamBooster;

public class WriteSettingsClickListener implements DialogInterface.OnClickListener {
    public final RamBooster booster;

    public WriteSettingsClickListener(RamBooster booster) {
        this.booster = booster;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        writeSettingsIntent.setData(Uri.parse("package:" + booster.context.getPackageName()));
        writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The screen is started from booster.context rather than from the dialog.
        booster.context.startActivity(writeSettingsIntent);
    }
}
