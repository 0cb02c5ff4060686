/*
 * Button handler with the same effect as the cancel listener: it sets the activity's
 * rate-dialog-showing flag to false and dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailDialogListener implements DialogInterface.OnClickListener {

    final PlaceDetailActivity activity;

    public PlaceDetailDialogListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaceDetailActivity.setRateDialogShowing(this.activity, false);
        dialog.dismiss();
    }
}
