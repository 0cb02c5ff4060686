package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * The gallery row of PlaceDetailActivity's photo sheet: closes the sheet and picks an image,
 * asking for the storage permission first (request 1002) when it is missing.
 */
public class PlaceDetailDialogClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;
    public final BottomSheetDialog dialog;

    public PlaceDetailDialogClickListener(PlaceDetailActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PlaceDetailActivity.pickImage(activity);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }
}
