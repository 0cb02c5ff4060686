/*
 * Opens the add place screen with the current search query in the title extra, then finishes the
 * search screen so back does not return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.SearchActivity;

/**
 * Opens the add place screen with the current search query as title
 */
public class SearchAddPlaceClickListener implements View.OnClickListener {

	public final SearchActivity activity;

	public SearchAddPlaceClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity, AddEditPlaceActivity.class);
		intent.putExtra("title", SearchActivity.getQuery(activity));
		activity.startActivity(intent);
		activity.finish();
	}
}
