/*
 * Hides the main screen's floating button while scrolling down and shows it while scrolling up.
 * For example, a scrollY of 140 after 100 gives +40 and hides it, while a zero change leaves it as
 * is.
 */
package app.ui.listeners;

import androidx.core.widget.NestedScrollView;

import tech.obvalin.locs.activities.MainActivity;

public class MainScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final MainActivity activity;

    public MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        if (scrollY - oldScrollY > 0) {
            activity.fab.hide();
        } else if (scrollY - oldScrollY < 0) {
            activity.fab.show();
        }

    }
}
