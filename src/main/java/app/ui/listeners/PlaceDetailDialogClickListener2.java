/*
 * Dialog button handler that reloads the place in its PlaceDetailActivity through loadPlace,
 * whichever button index it receives.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailDialogClickListener2 implements DialogInterface.OnClickListener {

    public final PlaceDetailActivity activity;

    public PlaceDetailDialogClickListener2(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PlaceDetailActivity.loadPlace(activity);
    }
}
