/*
 * Dialog button handler that finishes NearbyActivity whichever button was pressed, since the which
 * argument is not read.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyDismissListener implements DialogInterface.OnClickListener {
    public final NearbyActivity activity;

    public NearbyDismissListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
