/*
 * Opens the place's Telegram account, using the place's phone field as the username. It tries the
 * tg resolve link first, then the telegram.me web address passed through ActivityLauncher.a with
 * the same name appended.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Place detail telegram click listener class
 */
public class PlaceDetailTelegramClickListener implements View.OnClickListener {

	public final PlaceDetailActivity activity;

	public PlaceDetailTelegramClickListener(PlaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			// When no app handles the tg scheme, startActivity throws ActivityNotFoundException,
			// which the catch turns into the web fallback.
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(
									"tg://resolve?domain=" +
											PlaceDetailActivity.getPlace(activity).phone
							)
					)
			);
		} catch (Exception e) {
			// no telegram app, fall back to the web page
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(
									app.common.ActivityLauncher.a("http://www.telegram.me/")
											.append(PlaceDetailActivity.getPlace(activity).phone)
											.toString()
							)
					)
			);
		}
	}
}
