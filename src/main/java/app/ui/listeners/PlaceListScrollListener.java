/*
 * Loads the next page of the place list when a downward scroll brings the last loaded row into
 * view. Scroll figures are stored on PlaceListActivity and read back for the end test. The
 * more-pages flag is cleared before loading so repeated scroll events do not request the same page
 * again.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.PlaceListActivity;

/**
 * Loads the place list's next page when scrolling down reaches the end of the list.
 */
public class PlaceListScrollListener extends RecyclerView.OnScrollListener {
    public final PlaceListActivity activity;
    public final LinearLayoutManager layoutManager;

    public PlaceListScrollListener(PlaceListActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and layout passes with a dy of zero are ignored.
        if (dy > 0) {
            PlaceListActivity.setVisibleItemCount(activity, layoutManager.getChildCount());
            PlaceListActivity.setItemCount(activity, layoutManager.getItemCount());
            PlaceListActivity.setFirstVisibleItem(activity, layoutManager.findFirstVisibleItemPosition());
            // Example: 8 rows visible from position 32 reach 40 of 40 items, so the next page
            // loads if more pages remain.
            if (PlaceListActivity.hasMorePages(activity)
                    && PlaceListActivity.getVisibleItemCount(activity) + PlaceListActivity.getFirstVisibleItem(activity)
                    >= PlaceListActivity.getItemCount(activity)) {
                PlaceListActivity.setHasMorePages(activity, false);
                PlaceListActivity.getMiniProgress(activity).setVisibility(View.VISIBLE);
                PlaceListActivity.loadUrl(activity, PlaceListActivity.getNextPageUrl(activity), true);
            }
        }
    }
}
