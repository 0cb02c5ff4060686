/*
 * CropCallback that declares no methods of its own. It only holds the activity, which both crop
 * runnables read through their parent field.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.CropActivity;

public class CropResultListener implements CropActivity.CropCallback {
    public final CropActivity activity;

    public CropResultListener(CropActivity activity) {
        this.activity = activity;
    }
}
