/*
 * Closes the photo sheet and opens a chooser of apps that can pick any image type. The chosen
 * image returns to the activity with request code 1002, which sets it apart from the camera's
 * 1001.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

/**
 * Photo sheet, gallery row: picks an image (request 1002).
 */
public class GalleryClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final MainActivity activity;

    public GalleryClickListener(BottomSheetDialog sheet, MainActivity activity) {
        this.sheet = sheet;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.chose_image)), 1002);
    }
}
