/*
 * Dialog button handler whose onClick does nothing. Its constructor keeps no reference to the
 * activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.RegisterActivity;

public class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    public RegisterDialogClickListener(RegisterActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
