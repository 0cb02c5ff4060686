/*
 * Autocomplete text field that, in each constructor, sets the IRANSans typeface from FontCache and
 * a 13sp text size, skipping this in the layout editor preview.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;


import app.util.FontCache;

public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {

    public AutoCompleteEditText(Context context) {
        super(context);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        // Passing autoCompleteTextViewStyle keeps the theme's default autocomplete style when the
        // view is inflated from XML.
        super(context, attrs, androidx.appcompat.R.attr.autoCompleteTextViewStyle);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            applyFont();
        }
    }

    public void applyFont() {
        Typeface t = FontCache.loadTypeface(getContext(), "IRANSans");
        setTypeface(t, Typeface.NORMAL);
        // The float overload uses scaled pixels, so 13 follows the user's font size setting.
        setTextSize(13.0f);
    }
}
