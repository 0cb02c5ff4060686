/*
 * When the permission is granted, whichever one it names, this opens the photo source dialog for
 * the data source's activity. A denial does nothing, so the user sees no message.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Opens the camera/gallery choice once storage may be written
 */
public class AddEditPlaceCallback implements FarsiBaseActivity.PermissionCallback {
    public final PlaceListDataSource host;

    public AddEditPlaceCallback(PlaceListDataSource host) {
        this.host = host;
    }

    @Override
    public void onPermissionGranted(String manifest) {
        AddEditPlaceActivity.openPhotoSourceDialog(host.activity);
    }

    @Override
    public void onPermissionDenied(String manifest) {
    }
}
