/*
 * Click handler that asks PlaceListOnMapActivity to show its filters for the activity given at
 * construction.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

/**
 * Filter click listener
 */
public class PlaceListFilterClickListener implements View.OnClickListener {

	public final PlaceListOnMapActivity activity;

	public PlaceListFilterClickListener(PlaceListOnMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PlaceListOnMapActivity.showFilters(activity);
	}
}
