/*
 * A tap runs the given rotate animation on the logo view that getLogoView returns. The same
 * animation object is reused, so each tap starts it from the beginning.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import tech.obvalin.locs.activities.AboutActivity;

/**
 * A tap on the about screen's logo spins it.
 */
public class AboutAnimationClickListener implements View.OnClickListener {

    public final AboutActivity activity;
    public final Animation rotate;

    public AboutAnimationClickListener(AboutActivity activity, Animation rotate) {
        this.activity = activity;
        this.rotate = rotate;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.getLogoView(activity).startAnimation(rotate);
    }
}
