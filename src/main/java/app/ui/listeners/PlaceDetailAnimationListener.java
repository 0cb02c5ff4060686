/*
 * Drives the description view's maximum line count from a ValueAnimator on every update, so the
 * text grows or shrinks line by line. The animator must produce Integer values, because the
 * animated value is cast to int.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final PlaceDetailActivity activity;

    public PlaceDetailAnimationListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PlaceDetailActivity.getDescriptionView(activity).setMaxLines((int) animation.getAnimatedValue());
    }
}
