/*
 * Sends the user to a system settings screen from the no-internet dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import tech.obvalin.locs.activities.MainActivity;

/**
 * No-internet dialog button: opens the system's mobile data settings.
 */
public class MobileDataClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MobileDataClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The screen started is the one for Settings.ACTION_DATA_ROAMING_SETTINGS; onClick itself
        // does not dismiss the dialog.
        activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
