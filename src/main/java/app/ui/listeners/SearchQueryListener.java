/*
 * On submit, stores the query on the search activity, runs the search and hides the keyboard.
 * Returning true marks the submit as handled; text changes return false and do nothing else.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import tech.obvalin.locs.activities.SearchActivity;

/**
 * Search query submit listener
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

	public final SearchActivity activity;

	public SearchQueryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Stored before searching so later readers of getQuery, such as
		// SearchAddPlaceClickListener, get this query.
		SearchActivity.setQuery(activity, query);
		SearchActivity.runSearch(activity, query);
		SearchActivity.getInputMethodManager(activity).hideSoftInputFromWindow(SearchActivity.getSearchView(activity).getWindowToken(), 0);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
