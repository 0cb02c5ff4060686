/*
 * Sets a true "is edit dialog shown" flag in the private "settings" preferences of the add/edit
 * place activity when the dialog is cancelled.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceCancelListener implements DialogInterface.OnCancelListener {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceCancelListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is only ever set to true here, never cleared, and apply() writes it in the
        // background.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("is edit dialog shown", true).apply();
    }
}
