/*
 * Check box whose label is drawn with an IRANSans FontSpan of size 13. The span is applied in each
 * constructor to the text present at that point, so text set later through setText carries no such
 * span.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;


import app.util.FontSpan;

public class IranSansCheckBox extends AppCompatCheckBox {

    public IranSansCheckBox(Context context) {
        super(context);
        setFont(context);
    }

    public IranSansCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.checkboxStyle);
        setFont(context);
    }

    public IranSansCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont(context);
    }

    private void setFont(Context context) {
        String text = String.valueOf(getText());
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new FontSpan(context, "IRANSans", 13.0f),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
