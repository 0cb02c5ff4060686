package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public class FontCache {
    public static b.e.g_2<String, Typeface> typefaceCache = new b.e.g_2<String, Typeface>(12);
    public static Typeface typeface;
    public static String fileName;

    public static Typeface loadTypeface(Context context, String fontFileName) {
        fileName = c.a.a.a.a_2.a(fontFileName, ".ttf");
        typeface = typefaceCache.get(fileName);
        if (typeface == null) {
            String fontAssetName = c.a.a.a.a_2.a("fonts/")
                    .append(fileName)
                    .toString();
            typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            typefaceCache.put(fileName, typeface);
        }
        return typeface;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
