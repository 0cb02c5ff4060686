/*
 * Closes the dialog it is attached to on any button press. The activity passed in is not stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MagPostDetailActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(MagPostDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
