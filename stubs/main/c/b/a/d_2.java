// Stand-in for the tap-target library's target (a feature tip anchored on a view), which no
// registry here serves; named as the code calls it. It holds what the tip shows.
package c.b.a;

import android.graphics.Typeface;
import android.view.View;

public class d_2 {
    public final View view;
    public final CharSequence title;
    public final CharSequence description;
    /** Colour resource of the tip's background. */
    public int i = android.R.color.black;
    /** Colour resource of the tip's texts. */
    public int j = android.R.color.white;
    public boolean cancelable = true;
    public int titleTextSize = 20;
    public int descriptionTextSize = 18;
    public Typeface typeface;

    public d_2(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    /** A target on a view. */
    public static d_2 a(View view, String title, String description) {
        return new d_2(view, title, description);
    }

    /** Whether a tap outside the target dismisses the tip. */
    public d_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Title text size in sp. */
    public d_2 b(int sp) {
        this.titleTextSize = sp;
        return this;
    }

    /** Description text size in sp. */
    public d_2 a(int sp) {
        this.descriptionTextSize = sp;
        return this;
    }

    public d_2 a(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
