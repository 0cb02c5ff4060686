/*
 * Opens PlaceListActivity for a Job shown on MagPostDetailActivity, passing the job's title as
 * "title" and its priority field as "id"; nothing else about the job goes with the click.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Job;
import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.PlaceListActivity;

public class OpenPlaceListListener implements View.OnClickListener {
    public final MagPostDetailActivity activity;
    public final Job item;

    public OpenPlaceListListener(MagPostDetailActivity activity, Job item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, PlaceListActivity.class);
        i.putExtra("title", item.title);
        i.putExtra("id", item.priority);
        activity.startActivity(i);
    }
}
