/*
 * Cancel button handler for the user activities error dialog. It only dismisses the dialog, and
 * the activity given to the constructor is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.UserActivitiesActivity;

/**
 * The error dialog's cancel button
 */
public class UserActivitiesDismissListener implements DialogInterface.OnClickListener {
    public UserActivitiesDismissListener(UserActivitiesActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
