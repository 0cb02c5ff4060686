/*
 * Uses the clicked view's Integer tag as the minimum score, then refreshes the filters so the
 * choice shows. A view without an Integer tag fails the cast.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

/**
 * Place list marker click listener
 */
public class PlaceListMarkerClickListener implements View.OnClickListener {

	public final PlaceListOnMapActivity activity;

	public PlaceListMarkerClickListener(PlaceListOnMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PlaceListOnMapActivity.setMinScore(activity, (Integer) view.getTag());
		PlaceListOnMapActivity.refreshFilters(activity);
	}
}
