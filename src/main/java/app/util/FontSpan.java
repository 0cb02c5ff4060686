/*
 * Span that draws and measures its text in a cached typeface at a fixed size given in
 * density-independent units. Both paint hooks apply identical settings, so layout measurement and
 * drawing agree.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontSpan extends MetricAffectingSpan {
    public Typeface typeface;
    public Context context;
    public float textSize;

    /**
     * The typeface is loaded once here through FontCache; textSize is kept unscaled and converted
     * on each paint update.
     */
    public FontSpan(Context context, String typefaceName, float textSize) {
        this.context = context;
        typeface = FontCache.loadTypeface(context, typefaceName);
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        float metrics = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 12 at density 2.625 is 31.5 and becomes 32
        // px, while 16 gives 42.5 and becomes 42.
        int textSizePx = (int) (textSize * metrics + 0.5f);
        tp.setTypeface(typeface);
        tp.setTextSize(textSizePx);
        // Subpixel positioning is ORed into the existing flags, leaving the other flags intact.
        tp.setFlags(tp.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        float metrics = context.getResources().getDisplayMetrics().density;
        // Must use the same rounding as updateDrawState, or measured widths and drawn text would
        // differ by a pixel.
        int textSizePx = (int) (textSize * metrics + 0.5f);
        tp.setTypeface(typeface);
        tp.setTextSize(textSizePx);
        tp.setFlags(tp.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
    }
}
