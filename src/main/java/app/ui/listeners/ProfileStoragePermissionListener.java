package app.ui.listeners;

import android.Manifest;
import android.view.View;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileStoragePermissionListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final c.d.a.c.f.h_2 dialog;

    public ProfileStoragePermissionListener(ProfileActivity activity, c.d.a.c.f.h_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int permissionStatus = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus == 0) {
            ProfileActivity.openCameraFromSheet(activity);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }
}
