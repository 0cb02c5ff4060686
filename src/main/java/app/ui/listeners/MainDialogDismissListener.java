/*
 * Dialog button handler that only dismisses the dialog; the MainActivity passed to the constructor
 * is not stored or used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MainActivity;

public class MainDialogDismissListener implements DialogInterface.OnClickListener {
    public MainDialogDismissListener(MainActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
