package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Remembers that the edit place help dialog was read, so it is not shown again
 */
public class EditDialogShownListener implements DialogInterface.OnClickListener {
    public final AddEditPlaceActivity activity;

    public EditDialogShownListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("is edit dialog shown", true).apply();
    }
}
