/*
 * Collects up to four compound drawables for a TextView through chained calls. setDrawableRes
 * loads a drawable into a working slot, setPosition copies that slot to one side, and applyTo sets
 * all four sides at once. setPosition must follow setDrawableRes, because it copies whichever
 * drawable is current. A side that is never assigned stays null, so applyTo clears it.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableBuilder {
    public Drawable drawable;
    public Drawable leftDrawable = null;
    public Drawable rightDrawable = null;
    public Drawable topDrawable = null;
    public Drawable bottomDrawable = null;
    public int position = 0;
    /**
     * Static, so each create call replaces the context used by every builder, including builders
     * already made.
     */
    public static Context appContext;

    public static DrawableBuilder create(Context context) {
        appContext = context;
        return new DrawableBuilder();
    }

    // 1 = left, 2 = right, 3 = top, 4 = bottom
    public DrawableBuilder setPosition(int position) {
        this.position = position;
        // Any value other than 1 to 4 is stored but assigns no side.
        switch (this.position) {
            case 1:
                leftDrawable = drawable;
                break;
            case 2:
                rightDrawable = drawable;
                break;
            case 3:
                topDrawable = drawable;
                break;
            case 4:
                bottomDrawable = drawable;
                break;
        }
        return this;
    }

    public DrawableBuilder setDrawableRes(int drawableResId) {
        // Places nothing by itself; loading another drawable later leaves sides that are already
        // assigned unchanged.
        drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(appContext, drawableResId);
        return this;
    }

    public void applyTo(TextView textView) {
        if (textView != null) {
            // Argument order is left, top, right, bottom, and a null TextView is ignored.
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable);
        }
    }
}
