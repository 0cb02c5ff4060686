/*
 * Text view that switches its typeface to the cached IRANSans font as soon as it is built in code.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.FontCache;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        // Passes the platform text view style attribute, as the inflating constructor does, so the
        // view keeps the theme's default text appearance.
        super(context, null, android.R.attr.textViewStyle);
        if (!isInEditMode()) {
            applyFont();
        }
    }

    public void applyFont() {
        Typeface typeface = FontCache.loadTypeface(getContext(), "IRANSans");
        setTypeface(typeface, Typeface.NORMAL);
    }
}
