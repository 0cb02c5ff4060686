/*
 * Finishes the map place list screen when its dialog is cancelled, so dismissing that dialog also
 * leaves the screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

/**
 * Cancel listener class
 */
public class PlaceListCancelListener implements DialogInterface.OnCancelListener {

	public final PlaceListOnMapActivity activity;

	public PlaceListCancelListener(PlaceListOnMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
