/*
 * Runnable that puts the CropActivity's current bitmap into its crop view. It reaches the activity
 * through the parent CropResultListener it was built with.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.CropActivity;

public class CropBitmapRunnable implements Runnable {
    public final CropResultListener parent;

    public CropBitmapRunnable(CropResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CropActivity.getCropView(parent.activity).setImageBitmap(CropActivity.getBitmap(parent.activity));
    }
}
