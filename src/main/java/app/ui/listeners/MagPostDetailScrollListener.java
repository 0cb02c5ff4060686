/*
 * Hides the comment button while the post detail scrolls down, and shows it while it scrolls up.
 */
package app.ui.listeners;

import androidx.core.widget.NestedScrollView;

import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagPostDetailScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final MagPostDetailActivity activity;

    public MagPostDetailScrollListener(MagPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Nothing happens until a post has loaded.
        if (MagPostDetailActivity.getPost(activity) == null) return;
        // Positive dy means scrolling down: going from 300 to 420 gives 120 and hides the button.
        // Equal positions change nothing.
        int dy = scrollY - oldScrollY;
        if (dy > 0) {
            activity.commentFab.hide();
        } else if (dy < 0) {
            activity.commentFab.show();
        }
    }
}
