package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import tech.obvalin.locs.activities.TutorialActivity;

public class TutorialPageChangeListener implements ViewPager.f_2 {
    public final TutorialActivity activity;

    public TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
        if (position == 0) {
            TutorialActivity.getPreviousButton(activity).setVisibility(View.INVISIBLE);
        } else {
            TutorialActivity.getPreviousButton(activity).setVisibility(View.VISIBLE);
        }
        if (position == TutorialActivity.tutorialTexts.length - 1) {
            TutorialActivity.getNextButton(activity).setVisibility(View.INVISIBLE);
        } else {
            TutorialActivity.getNextButton(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int state) {

    }
}
