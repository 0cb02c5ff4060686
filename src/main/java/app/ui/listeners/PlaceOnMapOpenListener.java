package app.ui.listeners;

import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * A tap on PlaceDetailActivity's small map: opens the place on the full map, as its marker does.
 */
public class PlaceOnMapOpenListener extends PlaceDetailMarkerClickListener {

    public PlaceOnMapOpenListener(PlaceDetailActivity activity) {
        super(activity);
    }
}
