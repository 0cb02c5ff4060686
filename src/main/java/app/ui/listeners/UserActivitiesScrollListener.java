/*
 * Endless-scroll trigger for UserActivitiesActivity's list. On each downward scroll it stores the
 * visible child count, the total item count and the first visible position in the activity. When
 * auto-load is on and the visible rows reach the end, it turns auto-load off and reloads items for
 * the current query.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.UserActivitiesActivity;

public class UserActivitiesScrollListener extends RecyclerView.OnScrollListener {
    public final UserActivitiesActivity activity;
    public final LinearLayoutManager layoutManager;

    public UserActivitiesScrollListener(UserActivitiesActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls with dy of 0 or less skip everything. Example: 10 visible children starting at
        // position 40 of 50 items gives 10 + 40 >= 50, so loading starts.
        if (dy > 0) {
            UserActivitiesActivity.setPage(activity,
                    recyclerView.getLayoutManager().getChildCount());
            UserActivitiesActivity.setPageCount(activity,
                    recyclerView.getLayoutManager().getItemCount());
            UserActivitiesActivity.setOffset(activity,
                    layoutManager.findFirstVisibleItemPosition());
            if (UserActivitiesActivity.isAutoLoad(activity)) {
                if (UserActivitiesActivity.getPage(activity)
                        + UserActivitiesActivity.getOffset(activity)
                        >= UserActivitiesActivity.getPageCount(activity)) {
                    // Auto-load is cleared before the reload so later scroll events cannot start a
                    // second load; nothing here sets it back.
                    UserActivitiesActivity.setAutoLoad(activity, false);
                    UserActivitiesActivity.reloadItems(activity,
                            UserActivitiesActivity.getQuery(activity));
                }
            }
        }
    }
}
