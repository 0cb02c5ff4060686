/*
 * Runnable that puts CropAvatarActivity's current bitmap into its crop view, reaching the activity
 * through a CropAvatarHolder. The bitmap shown is the one stored when run executes.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.CropAvatarActivity;

public class CropAvatarImageUpdater implements Runnable {
    public final CropAvatarHolder holder;

    public CropAvatarImageUpdater(CropAvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        CropAvatarActivity.getCropView(holder.activity).
                setImageBitmap(CropAvatarActivity.getBitmap(holder.activity));
    }
}
