/*
 * Animation listener for the about screen's spinning logo: when the animation ends, the logo
 * view's animation is cleared, and start and repeat are ignored.
 */
package app.ui.listeners;

import android.view.animation.Animation;

import tech.obvalin.locs.activities.AboutActivity;

/**
 * Lets the about screen's logo rest once its spin ends.
 */
public class RotateAnimationListener implements Animation.AnimationListener {

    public final AboutActivity activity;

    public RotateAnimationListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The logo view is fetched from the activity at the moment the animation ends, not when
        // the listener is built.
        AboutActivity.getLogoView(activity).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
