/*
 * Shared bitmap memory cache with a lazily created single instance and a JPEG-encoding helper.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;

public class ImageCache {
    public LruCache<String, Bitmap> memoryCache ;
    public static ImageCache instance = null;
    /**
     * One eighth of the heap in kilobytes: 268,435,456 bytes gives 32,768; field initializers run
     * before the constructor body, so it is set in time.
     */
    public final int cacheSize =  (int)(Runtime.getRuntime().maxMemory() / 8192);

    public static ImageCache getInstance() {
        if(instance == null) {
            instance = new ImageCache();
        }

        return instance;
    }

    public static byte[] compressBitmap(final Bitmap bitmap, final int compressRate) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, stream);
        return stream.toByteArray();
    }

    public ImageCache() {
        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * Returns null when no entry exists for the id.
     */
    public Bitmap getBitmap(String id) {
        return memoryCache.get(id);
    }

}
