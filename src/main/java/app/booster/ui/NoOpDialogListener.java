/*
 * Dialog click handler that does nothing. The booster argument is ignored, so a click has no
 * effect beyond the dialog's own handling.
 */
package app.booster.ui;

import android.content.DialogInterface;

import com.GalviTix.Booster.RamBooster;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(RamBooster booster) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
