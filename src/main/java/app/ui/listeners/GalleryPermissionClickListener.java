/*
 * Handles a choice in the gallery's bottom sheet. The sheet is closed first. The camera option
 * then runs directly when write-external-storage permission is held; otherwise that permission is
 * requested from the activity.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import tech.obvalin.locs.activities.GalleryActivity;

public class GalleryPermissionClickListener implements View.OnClickListener {
    public final GalleryActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public GalleryPermissionClickListener(GalleryActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the sheet is gone whether the action proceeds or a permission prompt
        // appears. The outcome of a request reaches the activity's onRequestPermissionsResult.
        dialog.dismiss();
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            GalleryActivity.onCameraOptionClicked(activity);
        } else {
            // 1001 is the request code for the storage permission
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }
}
