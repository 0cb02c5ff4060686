/*
 * Closes the photo sheet and asks a camera app to write the photo to photoUri. The result returns
 * to the activity with request code 1001, which sets it apart from the gallery's 1002.
 */
package app.ui.click;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import tech.obvalin.locs.activities.MainActivity;

/**
 * Photo sheet, camera row: takes a photo into the given file (request 1001).
 */
public class CameraClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final MainActivity activity;
    public final Uri photoUri;

    public CameraClickListener(BottomSheetDialog sheet, MainActivity activity, Uri photoUri) {
        this.sheet = sheet;
        this.activity = activity;
        this.photoUri = photoUri;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        // EXTRA_OUTPUT makes the camera save to that file instead of returning only a small
        // thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 1001);
    }
}
