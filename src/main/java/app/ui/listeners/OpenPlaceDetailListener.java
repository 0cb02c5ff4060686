/*
 * Opens PlaceDetailActivity for one Delivery from MagPostDetailActivity, sending its customer
 * field as "id" and its title as "title".
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class OpenPlaceDetailListener implements View.OnClickListener {
    public final MagPostDetailActivity activity;
    public final Delivery place;

    public OpenPlaceDetailListener(MagPostDetailActivity activity, Delivery place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, PlaceDetailActivity.class);
        i.putExtra("id", place.customer);
        i.putExtra("title", place.title);
        // setFlags overwrites rather than adds, leaving FLAG_ACTIVITY_NEW_TASK as the intent's
        // only flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
