/*
 * A bottom sheet option on the profile screen that closes the sheet and then opens the gallery
 * through ProfileActivity.callOpenGallery.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileActionClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ProfileActionClickListener(ProfileActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed first so that it is gone before the gallery appears.
        dialog.dismiss();
        ProfileActivity.callOpenGallery(activity);
    }
}
