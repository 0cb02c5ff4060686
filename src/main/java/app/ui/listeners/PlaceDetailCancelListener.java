/*
 * Cancel handler for a dialog in PlaceDetailActivity. It clears the rate-dialog-showing flag and
 * then dismisses the dialog, so the flag matches what is on screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailCancelListener implements DialogInterface.OnCancelListener {

    final PlaceDetailActivity activity;

    public PlaceDetailCancelListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PlaceDetailActivity.setRateDialogShowing(activity, false);
        dialog.dismiss();
    }
}
