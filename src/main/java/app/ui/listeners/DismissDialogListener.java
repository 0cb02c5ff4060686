/*
 * Dialog button handler that just dismisses the dialog it was pressed in, for any button.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.OtherAppsActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(OtherAppsActivity activity) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
