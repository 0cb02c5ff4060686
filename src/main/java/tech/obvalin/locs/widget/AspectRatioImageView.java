/*
 * Image view whose height follows its drawable's aspect ratio at the width its parent offers.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no drawable the view measures to 0×0.
        if (getDrawable() != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision: 1080 wide with a 400×300
            // drawable gives 1080×300/400 = 810.
            int height = (width * getDrawable().getIntrinsicHeight()) / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else
            setMeasuredDimension(0, 0);
    }
}
