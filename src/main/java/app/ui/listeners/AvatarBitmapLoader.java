/*
 * Loads the image behind a content Uri into CropActivity as a downsampled bitmap, opening it twice
 * through the activity's ContentResolver: once for its size only and once for the pixels. Results
 * reach the UI as CropMinSizeRunnable or CropBitmapRunnable, posted with runOnUiThread on the
 * activity of the CropResultListener that CropActivity returns as its callback.
 */
package app.ui.listeners;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tech.obvalin.locs.activities.CropActivity;

public class AvatarBitmapLoader implements Runnable {
    public final CropActivity activity;
    public final Uri uri;

    public AvatarBitmapLoader(CropActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // allocates no pixels, so even a large picture is measured cheaply.
            options.inJustDecodeBounds = true;
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, new Rect(), options);
            closeQuietly(inputStream);
            int bitmapHeight = options.outHeight;
            int bitmapWidth = options.outWidth;

            // A picture below getMaxSize on both sides posts CropMinSizeRunnable, and decoding
            // still continues afterwards.
            if (bitmapWidth < CropActivity.getMaxSize(activity)
                    && bitmapHeight < CropActivity.getMaxSize(activity)) {
                CropResultListener holder = (CropResultListener) CropActivity.getCallback(activity);
                holder.activity.runOnUiThread(new CropMinSizeRunnable(holder));
            }

            int inSampleSize = 1;
            // inSampleSize doubles while half of each side, divided by it, is still above the
            // limit. For example, 4000x3000 with both limits at 1000 gives halves 2000 and 1500,
            // so 1 becomes 2; then 1000 is not above 1000, and the decode yields 2000x1500.
            if ((bitmapHeight > CropActivity.getMaxWidth(activity))
                    || (bitmapWidth > CropActivity.getMaxHeight(activity))) {
                final int halfHeight = bitmapHeight / 2;
                final int halfWidth = bitmapWidth / 2;
                while ((halfHeight / inSampleSize) > CropActivity.getMaxHeight(activity)
                        && (halfWidth / inSampleSize) > CropActivity.getMaxWidth(activity)) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            // The first decode has consumed the stream, so a fresh one is opened for the real
            // decode.
            inputStream = activity.getContentResolver().openInputStream(uri);
            CropActivity.setBitmap(activity, BitmapFactory.decodeStream(inputStream, new Rect(), options));
            closeQuietly(inputStream);
            CropResultListener holder = (CropResultListener) CropActivity.getCallback(activity);
            holder.activity.runOnUiThread(new CropBitmapRunnable(holder));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
