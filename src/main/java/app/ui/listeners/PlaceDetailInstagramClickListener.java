/*
 * Opens the current place's Instagram profile, using the place's email field as the user name. It
 * first targets the Instagram app through the _u path. If starting that intent throws, it opens
 * the web profile instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Place detail instagram click listener class
 */
public class PlaceDetailInstagramClickListener implements View.OnClickListener {

	public final PlaceDetailActivity activity;

	public PlaceDetailInstagramClickListener(PlaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			Uri uri = Uri.parse("http://instagram.com/_u/" + PlaceDetailActivity.getPlace(activity).email);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// setPackage limits the intent to the Instagram app; when that app is absent,
			// startActivity throws and the catch runs the web fallback.
			intent.setPackage("com.instagram.android");
			activity.startActivity(intent);
		} catch (Exception e) {
			// no instagram app, fall back to the web page
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(
									app.common.ActivityLauncher.a("http://instagram.com/")
											.append(PlaceDetailActivity.getPlace(activity).email)
											.toString()
							)
					)
			);
		}
	}
}
