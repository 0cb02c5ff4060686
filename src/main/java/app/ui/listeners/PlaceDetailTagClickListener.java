/*
 * Forwards a tap to PlaceDetailActivity.onPartnerClicked with the int stored as the view's tag.
 * The tag must be an Integer: a missing tag fails when unboxed, and any other type fails the cast.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailTagClickListener implements View.OnClickListener {

    public final PlaceDetailActivity activity;

    public PlaceDetailTagClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        PlaceDetailActivity.onPartnerClicked(activity, i);
    }
}
