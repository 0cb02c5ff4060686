/*
 * A dialog button that only dismisses its dialog; the activity passed in is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailDialogListener2 implements DialogInterface.OnClickListener {

    public PlaceDetailDialogListener2(PlaceDetailActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
