/*
 * Paginates the tag list. On each downward scroll it stores the visible child count, total item
 * count and first visible position on TagActivity. When these reach the end, a reload is allowed
 * and lastQuery is set, it loads lastQuery.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.TagActivity;

public class TagListScrollListener extends RecyclerView.OnScrollListener {

    public final TagActivity activity;

    public TagListScrollListener(TagActivity tagActivity) {
        this.activity = tagActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // load the next page when scrolling down near the end of the list
        if (dy > 0) {
            activity.pageIndex = recyclerView.getLayoutManager().getChildCount();
            activity.pageCount = recyclerView.getLayoutManager().getItemCount();
            activity.pageSizeUnused = activity.layoutManager.findFirstVisibleItemPosition();
            if (activity.shouldReload) {
                // For example, 8 visible children starting at position 32 in 40 items gives 8 + 32
                // >= 40, so the next page loads.
                if (activity.pageIndex + activity.pageSizeUnused >= activity.pageCount) {
                    if (activity.lastQuery != null) {
                        // Cleared before loading so further scroll events do not request the same
                        // page again; TagLoadCallback sets it afresh.
                        activity.shouldReload = false;
                        activity.miniProgress.setVisibility(View.VISIBLE);
                        activity.loadTags(activity.lastQuery);
                    }
                }

            }
        }
    }
}
