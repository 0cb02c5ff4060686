/*
 * Handles a finished crop for CropActivity. A bitmap below the minimum size only shows a toast and
 * leaves the activity open. A crop error finishes with RESULT_CANCELED and a message extra.
 * Otherwise the bitmap is scaled to the activity's maximum size and stored in the shared
 * ImageCache under the activity's file name. That file name is then returned with RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.util.AppUtils;
import app.util.ImageCache;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.CropActivity;

public class CropCompleteListener implements CropImageView.d_2 {
    public final CropActivity activity;

    public CropCompleteListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(CropImageView view, CropImageView.a_2 result) {

        Bitmap bitmap = result.a;

        Exception error = result.b;

        // the cropped image must be at least 600px wide and high
        if (bitmap != null && bitmap.getWidth() < 600) {
            AppUtils.showLongToast(activity, R.string.image_size_width_error);
        } else if (bitmap != null && bitmap.getHeight() < 600) {
            AppUtils.showLongToast(activity, R.string.image_size_height_error);
        } else {
            if (error != null) {
                activity.setResult(Activity.RESULT_CANCELED);

                Intent intent = new Intent();
                intent.putExtra("message", "عکسی انتخاب نشد");
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();

            } else {

                // Any earlier bitmap under this file name is removed first. Without that, the null
                // check below would find the slot taken and keep the old image instead of this
                // crop.
                if (ImageCache.getInstance().getBitmap(CropActivity.getFileName(activity)) != null) {
                    ImageCache.getInstance().memoryCache.remove(CropActivity.getFileName(activity));
                }

                ImageCache cache = ImageCache.getInstance();
                String fileName = CropActivity.getFileName(activity);
                Bitmap scaled = CropActivity.scaleBitmap(bitmap, CropActivity.getMaxWidth(activity), CropActivity.getMaxHeight(activity));
                if (cache.memoryCache.get(fileName) == null) {
                    cache.memoryCache.put(fileName, scaled);
                }

                Intent intent = new Intent();
                // Only the file name goes back in the result; the scaled bitmap itself stays in
                // memoryCache.
                intent.putExtra("fileName", CropActivity.getFileName(activity));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }


    }
}
