/*
 * Snaps MainActivity's floating action button to exactly 90 degrees when an animation ends,
 * whatever rotation the animation stopped at. Start, cancel and repeat events do nothing. Under
 * Android's Animator contract a cancelled animation also reaches onAnimationEnd, so the snap
 * happens then too.
 */
package app.ui.listeners;

import android.animation.Animator;

import tech.obvalin.locs.activities.MainActivity;

public class MainRotationAnimatorListener implements Animator.AnimatorListener {

    public final MainActivity activity;

    public MainRotationAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        String rotation = "" + activity.fab.getRotation();
        if (activity.fab.getRotation() != 90) {
            activity.fab.setRotation(90);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
