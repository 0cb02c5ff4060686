/*
 * Click handler that calls PlaceListOnMapActivity.navigate for its activity; the clicked view
 * itself is not used.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

/**
 * Refresh click listener
 */
public class PlaceListRefreshClickListener implements View.OnClickListener {

	public final PlaceListOnMapActivity activity;

	public PlaceListRefreshClickListener(PlaceListOnMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PlaceListOnMapActivity.navigate(activity);
	}
}
