/*
 * A bottom sheet option on the profile screen that closes the sheet and opens the camera, first
 * asking for the write storage permission when it is missing.
 */
package app.ui.listeners;

import android.Manifest;
import android.view.View;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileStoragePermissionListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ProfileStoragePermissionListener(ProfileActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int permissionStatus = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED. Otherwise the request goes out under code 1001,
        // and the result arrives in the activity's onRequestPermissionsResult, not here.
        if (permissionStatus == 0) {
            ProfileActivity.callOpenCamera(activity);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }
}
