/*
 * Starts TagActivity's places loader once a permission is granted, and does nothing when it is
 * denied.
 */
package app.ui.listeners;

import app.network.LocationLoader;
import tech.obvalin.locs.activities.TagActivity;

public class TagLoaderCallbacks implements FarsiBaseActivity.PermissionCallback {
    public final TagActivity activity;

    public TagLoaderCallbacks(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(String permission) {
        // The loader uses id 0 with the activity as its callbacks, and the result is cast to
        // LocationLoader.
        activity.placesLoader = (LocationLoader) activity.getSupportLoaderManager().initLoader(0, null, this.activity);
    }

    @Override
    public void onPermissionDenied(String permission) {

    }
}
