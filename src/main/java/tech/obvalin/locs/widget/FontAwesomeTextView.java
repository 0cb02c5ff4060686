/*
 * Text view that sets the fontawesome typeface from FontCache in each constructor, except in the
 * layout editor preview; unlike AutoCompleteEditText, it leaves the text size unchanged.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.FontCache;

public class FontAwesomeTextView extends AppCompatTextView {

    public FontAwesomeTextView(Context context) {
        // Even with no attributes it passes textViewStyle, so the theme's text view style still
        // applies.
        super(context, null, android.R.attr.textViewStyle);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public void applyFont() {
        Typeface t = FontCache.loadTypeface(getContext(), "fontawesome");
        setTypeface(t, Typeface.NORMAL);
    }
}
