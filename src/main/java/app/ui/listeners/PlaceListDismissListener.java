package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceListActivity;

/**
 * The error dialog's negative button on the place list: closes the dialog.
 */
public class PlaceListDismissListener implements DialogInterface.OnClickListener {
    public final PlaceListActivity activity;

    public PlaceListDismissListener(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
