/*
 * Only dismisses the dialog it is called with; the which argument is not checked, so any button
 * wired to it behaves the same.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MagActivity;

/**
 * The error dialog's cancel button: closes the dialog.
 */
public class MagDismissClickListener implements DialogInterface.OnClickListener {

    public final MagActivity activity;

    public MagDismissClickListener(MagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
