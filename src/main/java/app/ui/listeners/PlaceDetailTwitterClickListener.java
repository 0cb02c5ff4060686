/*
 * Opens the place's Twitter profile, using the place's zone field as the screen name, and tries
 * the twitter app link first.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Place detail twitter listener class
 */
public class PlaceDetailTwitterClickListener implements View.OnClickListener {

	public final PlaceDetailActivity activity;

	public PlaceDetailTwitterClickListener(PlaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			// When no app handles the twitter scheme, startActivity throws. The catch then opens
			// twitter.com, passed through ActivityLauncher.a, plus the same name in a browser.
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(
									"twitter://user?screen_name=" +
											PlaceDetailActivity.getPlace(activity).zone
							)
					)
			);
		} catch (Exception e) {
			// no twitter app, fall back to the web page
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(
									app.common.ActivityLauncher.a("http://twitter.com/")
											.append(PlaceDetailActivity.getPlace(activity).zone)
											.toString()
							)
					)
			);
		}
	}
}
