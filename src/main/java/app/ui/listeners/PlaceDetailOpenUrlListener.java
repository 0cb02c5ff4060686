/*
 * Click handler that parses the current place's comment field as a URI and starts an ACTION_VIEW
 * intent for it. Whatever app handles that URI then opens it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailOpenUrlListener implements View.OnClickListener {

    public final PlaceDetailActivity activity;

    public PlaceDetailOpenUrlListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PlaceDetailActivity.getPlace(activity).comment)));
    }
}
