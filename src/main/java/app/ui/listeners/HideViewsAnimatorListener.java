/*
 * Hides the three fab menu rows when the menu's animation finishes, reading MainActivity's
 * fabMenuOpen flag at that moment.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

import tech.obvalin.locs.activities.MainActivity;

/**
 * Hides the fab menu rows once the closing animation has ended, unless the menu was opened again.
 */
public class HideViewsAnimatorListener implements Animator.AnimatorListener {

    public final MainActivity activity;

    public HideViewsAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is read when the animation ends, not when it starts, so rows stay visible if
        // the menu was reopened during the animation. GONE also removes them from layout.
        if (!activity.fabMenuOpen) {
            activity.fabLayout1.setVisibility(View.GONE);
            activity.fabLayout2.setVisibility(View.GONE);
            activity.fabLayout3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
