/*
 * Takes the crop result for CropAvatarActivity and does one of three things: rejects it, cancels,
 * or stores and returns it. A bitmap under 512 pixels wide or high only triggers a toast and
 * leaves the screen open. An exception finishes with RESULT_CANCELED. Otherwise the bitmap is
 * scaled with scaleToAvatarSize and cached in ImageCache under the activity's file name, and that
 * name is returned with RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.util.AppUtils;
import app.util.ImageCache;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.CropAvatarActivity;

public class CropAvatarResultListener implements CropImageView.d_2 {
    public final CropAvatarActivity activity;

    public CropAvatarResultListener(CropAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(CropImageView view, CropImageView.a_2 result) {
        Bitmap bitmap = result.a;
        Exception error = result.b;

        // Width is tested before height, so a 400x300 crop reports only the width error.
        if (error == null && bitmap.getWidth() < 512) {
            AppUtils.showLongToast(activity, R.string.image_size_width_error);
        } else if (error == null && bitmap.getHeight() < 512) {
            AppUtils.showLongToast(activity, R.string.image_size_height_error);
        } else {
            // The first setResult is replaced by the second, which adds the "message" extra for
            // the caller.
            if (error != null) {
                activity.setResult(Activity.RESULT_CANCELED);
                Intent intent = new Intent();
                intent.putExtra("message", "عکسی انتخاب نشد");
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                return;
            }

            // Drops any bitmap already cached under this file name so the new avatar can take its
            // place below.
            if (ImageCache.getInstance().getBitmap(CropAvatarActivity
                    .getFileName(activity)) != null) {
                ImageCache.getInstance().memoryCache.remove(CropAvatarActivity.getFileName(activity));
            }

            ImageCache imageCache = ImageCache.getInstance();
            String cacheKey = CropAvatarActivity.getFileName(activity);
            CropAvatarActivity.getMaxWidth(activity);
            CropAvatarActivity.getMaxHeight(activity);
            Bitmap avatar = CropAvatarActivity.scaleToAvatarSize(bitmap);
            // Only cache the scaled avatar when no bitmap is stored under this name yet
            if (imageCache.memoryCache.get(cacheKey) == null) {
                imageCache.memoryCache.put(cacheKey, avatar);
            }

            final Intent intent = new Intent();
            final String fileName = CropAvatarActivity.getFileName(activity);
            // The caller gets only the cache key in "fileName"; the bitmap itself is left in
            // ImageCache under that key.
            intent.putExtra("fileName", fileName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
