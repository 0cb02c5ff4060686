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

    }

    @Override
    public void onPermissionDenied(String permission) {
        activity.placesLoader = (LocationLoader) activity.g().a(0, null, this.activity);
    }
}
