/*
 * Edit text that switches its typeface to the cached IRANSans font as soon as it is built in code.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.FontCache;

public class FontEditText extends AppCompatEditText {
    public FontEditText(Context context) {
        super(context);
        // Skipped when the view is rendered by layout editing tools, so the font asset is loaded
        // only at run time.
        if (!isInEditMode()) {
            applyFont();
        }
    }

    /**
     * Goes through the shared FontCache, so many views reuse one Typeface instead of reading the
     * asset each time.
     */
    public void applyFont() {
        Typeface typeface = FontCache.loadTypeface(getContext(), "IRANSans");
        setTypeface(typeface, Typeface.NORMAL);
    }
}
