/*
 * Runs the search activity's search with its query. The query is read when the runnable runs, not
 * when it is created.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.SearchActivity;

public class SearchRunnable implements Runnable {

    public final SearchActivity activity;

    public SearchRunnable(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchActivity.runSearch(activity, SearchActivity.getQuery(activity));
    }
}
