/*
 * Keeps TutorialActivity's previous and next buttons in step with the selected page, hiding
 * previous on the first page and next on the last.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import tech.obvalin.locs.activities.TutorialActivity;

public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TutorialActivity activity;

    public TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.previousButton.setVisibility(View.INVISIBLE);
        } else {
            activity.previousButton.setVisibility(View.VISIBLE);
        }
        // The last index is tutorialTexts.length - 1, so with four texts next hides at position 3;
        // with a single text both buttons hide at position 0.
        if (position == TutorialActivity.tutorialTexts.length - 1) {
            activity.nextButton.setVisibility(View.INVISIBLE);
        } else {
            activity.nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
