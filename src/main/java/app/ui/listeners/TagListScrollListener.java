package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tech.obvalin.locs.activities.TagActivity;

public class TagListScrollListener extends RecyclerView.n {

    public final TagActivity activity;

    public TagListScrollListener(TagActivity tagActivity) {
        this.activity = tagActivity;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        // load the next page when scrolling down near the end of the list
        if (dy > 0) {
            activity.pageIndex = recyclerView.getLayoutManager().f();
            activity.pageCount = recyclerView.getLayoutManager().k();
            activity.pageSizeUnused = activity.layoutManager.F();
            if (activity.shouldReload) {
                if (activity.pageIndex + activity.pageSizeUnused >= activity.pageCount) {
                    if (activity.lastQuery != null) {
                        activity.shouldReload = false;
                        TagActivity.getMiniProgress(activity).setVisibility(View.VISIBLE);
                        TagActivity.loadTagsFor(activity, activity.lastQuery);
                    }
                }

            }
        }
    }
}
