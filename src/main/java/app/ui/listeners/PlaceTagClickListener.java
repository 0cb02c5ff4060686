/*
 * Opens the tag screen for one place tag. It passes the tag's count as id, its trimmed label as
 * title and, when known, the current coordinates.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Tag;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.TagActivity;

public class PlaceTagClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;
    public final Tag tagItem;

    public PlaceTagClickListener(PlaceDetailActivity activity, Tag tagItem) {
        this.activity = activity;
        this.tagItem = tagItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra("id", tagItem.count);
        intent.putExtra("title", tagItem.label.trim());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Coordinates are added only when getCurrentLatLng is non-null, so the tag screen can
        // receive an intent without lng and lat.
        if (PlaceDetailActivity.getCurrentLatLng(activity) != null) {
            intent.putExtra("lng", PlaceDetailActivity.getCurrentLatLng(activity).longitude);
            intent.putExtra("lat", PlaceDetailActivity.getCurrentLatLng(activity).latitude);
        }
        activity.startActivity(intent);
    }
}
