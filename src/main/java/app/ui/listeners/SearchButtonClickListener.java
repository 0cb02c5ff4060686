/*
 * Opens the map from the search screen when the attached button is clicked, through
 * SearchActivity.openMap.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.SearchActivity;

public class SearchButtonClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.openMap(activity);
    }
}
