/*
 * Click handler for a bottom-sheet button. It dismisses the sheet it was built with, then asks
 * AddEditPlaceActivity to open the camera for the activity it holds.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceDismissListener implements View.OnClickListener {

    public final AddEditPlaceActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public AddEditPlaceDismissListener(AddEditPlaceActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed first, so it is already gone when the camera opens.
        dialog.dismiss();
        AddEditPlaceActivity.openCamera(activity);
    }
}
