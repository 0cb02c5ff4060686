/*
 * Dialog button handler that reloads the list for any button. It passes the activity's current
 * request URL to loadUrl with the flag true.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListDialogClickListener implements DialogInterface.OnClickListener {

    public final PlaceListActivity activity;

    public PlaceListDialogClickListener(PlaceListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaceListActivity.loadUrl(activity, PlaceListActivity.getRequestUrl(activity), true);
    }
}
