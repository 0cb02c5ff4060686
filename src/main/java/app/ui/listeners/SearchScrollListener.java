/*
 * Starts loading the next page of search results when a downward scroll brings the end of the list
 * into view.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.SearchActivity;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final SearchActivity activity;

    public SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and horizontal-only scrolls skip the check.
        if (dy > 0) {
            activity.retryCount = recyclerView.getLayoutManager().getChildCount();
            activity.lastStatusCode = recyclerView.getLayoutManager().getItemCount();
            // Here retryCount holds the visible child count, lastStatusCode the total item count,
            // and pendingRequestCode the first visible position. For example, 10 visible plus a
            // first position of 40 against 50 items triggers a load.
            activity.pendingRequestCode = activity.layoutManager.findFirstVisibleItemPosition();
            // load the next page once the end of the list is reached
            if (activity.autoLocate)
                if (activity.retryCount+ activity.pendingRequestCode >= activity.lastStatusCode){
                    // Clearing autoLocate before loading blocks repeat requests. The activity has
                    // to set it back to true before another page can load.
                    activity.autoLocate = false;
                    SearchActivity.getMiniProgress(activity).setVisibility(View.VISIBLE);
                    SearchActivity.loadPlaces(activity, activity.pendingTitle);
                }
        }
    }
}
