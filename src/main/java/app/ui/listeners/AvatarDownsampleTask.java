/*
 * Decodes the picked image in two passes. The first reads only its size; the second decodes at a
 * power-of-two sample size and stores the bitmap on the activity. It then posts a
 * CropAvatarImageUpdater to the UI thread. An IOException only prints a trace, and nothing is
 * shown.
 */
package app.ui.listeners;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import tech.obvalin.locs.activities.CropAvatarActivity;

/**
 * Reads the picked picture off the main thread, downsampled to the activity's max width and height,
 * and shows it in the crop view
 */
public class AvatarDownsampleTask implements Runnable {
    public final CropAvatarActivity activity;
    public final Uri uri;

    public AvatarDownsampleTask(CropAvatarActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A fresh stream is opened for each pass because the bounds pass consumes the first
            // one.
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, new Rect(), options);
            if (inputStream != null) inputStream.close();
            int inSampleSize = 1;
            // Doubles the sample size while halving once more still keeps both sides at or above
            // the max. For example, a 4000x3000 image with a 1000x1000 max stops at 2, giving
            // about 2000x1500.
            while (options.outHeight / (inSampleSize * 2) >= CropAvatarActivity.getMaxHeight(activity)
                    && options.outWidth / (inSampleSize * 2) >= CropAvatarActivity.getMaxWidth(activity)) {
                inSampleSize *= 2;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            inputStream = activity.getContentResolver().openInputStream(uri);
            CropAvatarActivity.setBitmap(activity, BitmapFactory.decodeStream(inputStream, new Rect(), options));
            if (inputStream != null) inputStream.close();
            CropAvatarHolder holder = (CropAvatarHolder) CropAvatarActivity.getCallback(activity);
            holder.activity.runOnUiThread(new CropAvatarImageUpdater(holder));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
