/*
 * Cancel handler for a dialog shown over PlaceOnMapActivity. Cancelling it finishes the whole
 * activity instead of just closing the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceMapCancelListener implements DialogInterface.OnCancelListener {
    final PlaceOnMapActivity activity;

    public PlaceMapCancelListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
