package app.ui.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.UserActivitiesActivity;

public class UserActivitiesScrollListener extends RecyclerView.n {
    public final UserActivitiesActivity activity;
    public final LinearLayoutManager layoutManager;

    public UserActivitiesScrollListener(UserActivitiesActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            UserActivitiesActivity.setVisibleItemCount(activity,
                    recyclerView.getLayoutManager().f());
            UserActivitiesActivity.setTotalItemCount(activity,
                    recyclerView.getLayoutManager().k());
            UserActivitiesActivity.setPastVisibleItems(activity,
                    layoutManager.F());
            if (UserActivitiesActivity.isLoading(activity)) {
                if (UserActivitiesActivity.getVisibleItemCount(activity)
                        + UserActivitiesActivity.getPastVisibleItems(activity)
                        >= UserActivitiesActivity.getTotalItemCount(activity)) {
                    UserActivitiesActivity.setLoading(activity, false);
                    UserActivitiesActivity.loadMore(activity,
                            UserActivitiesActivity.getNextPage(activity));
                }
            }
        }
    }
}
