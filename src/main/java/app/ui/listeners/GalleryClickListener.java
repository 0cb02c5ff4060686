/*
 * Opens the gallery's image source sheet on click by delegating to showImageSourceSheet.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.GalleryActivity;

public class GalleryClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity.showImageSourceSheet(activity);
    }
}
