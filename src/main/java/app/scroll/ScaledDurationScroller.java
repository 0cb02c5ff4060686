/*
 * Lengthens or shortens every scroll started through startScroll by multiplying its requested
 * duration by the public, adjustable durationScale.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledDurationScroller extends Scroller {

    // Multiplier applied to the duration of every scroll
    public double durationScale = 1.0;

    public ScaledDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates toward zero, so 250 ms at a scale of 1.5 becomes 375 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
