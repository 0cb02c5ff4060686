/*
 * Opens the place detail screen for the place given at construction. The place's customer value
 * goes in the id extra and its title in the title extra.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Magazine post detail place launch listener class
 */
public class MagPostDetailPlaceLaunchListener implements View.OnClickListener {

	public final MagPostDetailActivity activity;
	public final Delivery place;

	public MagPostDetailPlaceLaunchListener(MagPostDetailActivity activity, Delivery place) {
		this.activity = activity;
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, PlaceDetailActivity.class);
		intent.putExtra("id", place.customer);
		intent.putExtra("title", place.title);
		// setFlags overwrites any earlier flags on this intent, leaving FLAG_ACTIVITY_NEW_TASK as
		// the only one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
