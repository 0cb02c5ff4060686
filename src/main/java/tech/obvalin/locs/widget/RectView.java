/*
 * Relative layout whose height is computed from its measured width using a preset ratio code, with
 * inversion turned on by default.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RectView extends RelativeLayout {

    public int ratio = 3;
    public int inverted = 1;

    public RectView(Context context) {
        super(context);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double widthHeightRatio = 1.2;

        // Codes 1 to 5 give width-to-height ratios of 1.2, 3/4, 16/9, 7/3 and 1; any other code
        // keeps 1.2.
        switch (ratio) {
            case 1:
                widthHeightRatio = 1.2;
                break;
            case 2:
                widthHeightRatio = (double) 3 / 4;
                break;
            case 3:
                widthHeightRatio = 16.0 / 9.0;
                break;
            case 4:
                widthHeightRatio = (double) 7 / 3;
                break;
            case 5:
                widthHeightRatio = 1;
                break;
        }
        // Inversion turns width/height into height/width, which is what the width is multiplied by
        // below. Code 3 at 1080 wide gives 1080 × 9/16 = 607 after truncation; with inverted not
        // 1, the same code gives 1920.
        if (inverted == 1) {
            widthHeightRatio = 1 / widthHeightRatio;
        }
        // Height is forced EXACTLY, while the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (widthHeightRatio * View.MeasureSpec.getSize(widthMeasureSpec)), View.MeasureSpec.EXACTLY));

    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
        invalidate();
    }
}
