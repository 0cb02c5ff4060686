/*
 * Implements CropAvatarActivity.CropCallback only to hold the activity, which
 * CropAvatarImageUpdater and PicSizeErrorRunnable read through its field.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.CropAvatarActivity;

public class CropAvatarHolder implements CropAvatarActivity.CropCallback {
    public final CropAvatarActivity activity;

    public CropAvatarHolder(CropAvatarActivity activity) {
        this.activity = activity;
    }
}
