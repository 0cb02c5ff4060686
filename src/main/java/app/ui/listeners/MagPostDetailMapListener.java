/*
 * On click, passes the activity, the stored place's origin and its title to b.t.Q.navigateWith.
 * The Delivery is fixed at construction, so each place needs its own listener.
 */
package app.ui.listeners;

import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.MagPostDetailActivity;

/**
 * Magazine post detail map open listener class
 */
public class MagPostDetailMapListener implements View.OnClickListener {

	public final MagPostDetailActivity activity;
	public final Delivery place;

	public MagPostDetailMapListener(MagPostDetailActivity activity, Delivery place) {
		this.activity = activity;
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		b.t.Q.navigateWith(activity, place.origin, place.title);
	}
}
