/*
 * LRU bitmap cache sized in kilobytes.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(ImageCache cacheParam, int size) {
        super(size);
    }

    /**
     * Integer division: a 40,000-byte bitmap counts as 39, and one under 1,024 bytes counts as 0.
     */
    @Override
    public int sizeOf(String key, Bitmap value) {
        // Entry size in kilobytes
        return value.getByteCount() / 1024;
    }

}
