/*
 * Cancelling the dialog cancels every request tagged with NearbyActivity.requestTag in the
 * RequestManager instance obtained for that activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.network.RequestManager;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyCancelListener implements DialogInterface.OnCancelListener {
    public final NearbyActivity activity;

    public NearbyCancelListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance(activity).cancelAll(activity.requestTag);
    }
}
