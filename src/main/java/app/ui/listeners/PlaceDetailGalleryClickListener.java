/*
 * Collects the text of each Badge in the place's flags as the photo list. It then starts
 * GalleryActivity with the place id, the title and a start position.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.data.Badge;
import app.data.Delivery;
import tech.obvalin.locs.activities.GalleryActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * A photo tile of PlaceDetailActivity's header: opens the place's photos in GalleryActivity at the
 * tapped one (tile tags start at 2000).
 */
public class PlaceDetailGalleryClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailGalleryClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Delivery place = PlaceDetailActivity.getPlace(activity);
        ArrayList<String> photos = new ArrayList<>();
        for (Badge photo : place.flags) {
            photos.add(photo.text);
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("id", activity.placeId);
        intent.putExtra("title", place.title);
        intent.putStringArrayListExtra("icon_url", photos);
        // Tile tags are offset by 2000, so a tile tagged 2003 opens the gallery at position 3. The
        // tag must be an Integer, or the cast throws.
        intent.putExtra("position", (int) v.getTag() - 2000);
        activity.startActivity(intent);
    }
}
