/*
 * Retries a failed search page by loading the owner's activity pendingTitle, which
 * SearchResponseListener sets from the pagination data.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.SearchActivity;

/**
 * Search retry click listener class
 */
public class SearchRetryClickListener implements View.OnClickListener {

	public final SearchResponseListener owner;

	public SearchRetryClickListener(SearchResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SearchActivity.loadPlaces(owner.activity, owner.activity.pendingTitle);
	}
}
