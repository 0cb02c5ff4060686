package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * The camera row of PlaceDetailActivity's photo sheet: closes the sheet and takes a photo, asking
 * for the storage permission first (request 1001) when it is missing.
 */
public class PlaceDetailDownloadClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;
    public final BottomSheetDialog dialog;

    public PlaceDetailDownloadClickListener(PlaceDetailActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PlaceDetailActivity.capturePhoto(activity);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }
}
