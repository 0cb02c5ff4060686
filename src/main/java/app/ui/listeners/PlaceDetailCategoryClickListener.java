/*
 * Opens PlaceListActivity for a category shown on a place page, passing the category's title and
 * its priority value as extras.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Job;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceDetailCategoryClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;
    public final Job category;

    public PlaceDetailCategoryClickListener(PlaceDetailActivity placeDetailActivity, Job job) {
        activity = placeDetailActivity;
        category = job;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PlaceListActivity.class);
        intent.putExtra("title", category.title);
        // The extra named "id" carries category.priority, not a separate id field.
        intent.putExtra("id", category.priority);
        activity.startActivity(intent);
    }
}
