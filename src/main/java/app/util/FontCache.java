/*
 * Loads typefaces from the app's assets and keeps up to 12 in an LRU cache keyed by file name, so
 * views and spans asking for the same font share one Typeface. Also converts dp to pixels.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public class FontCache {
    public static androidx.collection.LruCache<String, Typeface> typefaceCache = new androidx.collection.LruCache<String, Typeface>(12);
    public static Typeface typeface;
    public static String fileName;

    public static Typeface loadTypeface(Context context, String fontFileName) {
        fileName = app.common.ActivityLauncher.a(fontFileName, ".ttf");
        typeface = typefaceCache.get(fileName);
        // On a miss, the font is read from assets under the path built below and stored, evicting
        // the least recently used entry once 12 are held.
        if (typeface == null) {
            String fontAssetName = app.common.ActivityLauncher.a("fonts/")
                    .append(fileName)
                    .toString();
            typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            typefaceCache.put(fileName, typeface);
        }
        return typeface;
    }

    public static int dpToPx(int dp) {
        // Truncates the result: 10 dp at density 1.5 gives 15, and 3 dp at density 2.625 gives
        // 7.875, which is cast to 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
