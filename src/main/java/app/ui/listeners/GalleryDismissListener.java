/*
 * Click handler for an option in a GalleryActivity bottom sheet. It dismisses the sheet before
 * calling onGalleryOptionClicked, so the sheet is already closed whatever that call opens next.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.GalleryActivity;

public class GalleryDismissListener implements View.OnClickListener {

    final GalleryActivity activity;
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public GalleryDismissListener(GalleryActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        GalleryActivity.onGalleryOptionClicked(this.activity);
    }
}
