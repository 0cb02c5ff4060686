/*
 * Snackbar action for the search screen that asks for location permission through SearchActivity;
 * dismissing the snackbar does nothing.
 */
package app.ui.listeners;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.SearchActivity;

public class SearchLocationResolver implements SnackbarHelper.ActionListener {
    public final SearchActivity activity;

    public SearchLocationResolver(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onActionClick() {
        SearchActivity.askLocationPermission(activity);
    }
}
