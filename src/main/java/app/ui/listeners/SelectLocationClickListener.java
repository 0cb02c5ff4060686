/*
 * Click handler that tells SelectLocationActivity to return the location chosen so far.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationClickListener implements View.OnClickListener {
    public final SelectLocationActivity activity;

    public SelectLocationClickListener(SelectLocationActivity selectLocationActivity) {
        activity = selectLocationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.returnSelectedLocation();
    }
}
