/*
 * Dialog button handler that does nothing on click; the PlaceDetailActivity argument is ignored
 * and not stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailNoOpListener implements DialogInterface.OnClickListener {

    public PlaceDetailNoOpListener(PlaceDetailActivity activity) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
