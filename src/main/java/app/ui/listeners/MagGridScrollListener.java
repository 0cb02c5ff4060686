/*
 * Starts the next magazine page request when a downward scroll reaches the last loaded grid item.
 * The scroll figures are stored on MagActivity and read back for the test.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.MagActivity;

/**
 * Loads the magazine's next page when the grid is scrolled down to its end.
 */
public class MagGridScrollListener extends RecyclerView.OnScrollListener {

    public final MagActivity activity;
    public final GridLayoutManager layoutManager;

    public MagGridScrollListener(MagActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and layout passes with a dy of zero are ignored.
        if (dy > 0) {
            MagActivity.setVisibleCount(activity, layoutManager.getChildCount());
            MagActivity.setTotalItemCount(activity, layoutManager.getItemCount());
            MagActivity.setFirstVisibleItem(activity, layoutManager.findFirstVisibleItemPosition());
            // Example: 6 visible children starting at position 14 reach 20 of 20 items, so with
            // more pages and a non-null next url the request goes out.
            if (MagActivity.getHasMore(activity)
                    && MagActivity.getVisibleCount(activity) + MagActivity.getFirstVisibleItem(activity)
                    >= MagActivity.getTotalItemCount(activity)
                    && MagActivity.getNextPageUrl(activity) != null) {
                // Cleared before requesting, so later scroll events send nothing more while the
                // flag stays false.
                MagActivity.setHasMore(activity, false);
                MagActivity.getMiniProgress(activity).setVisibility(View.VISIBLE);
                MagActivity.requestPage(activity, MagActivity.getNextPageUrl(activity));
            }
        }
    }
}
