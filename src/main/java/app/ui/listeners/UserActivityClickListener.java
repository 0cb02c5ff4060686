/*
 * Opens PlaceDetailActivity for a selected Stop, passing its type field as "id"; a stop whose
 * endTime is 0 does nothing when tapped.
 */
package app.ui.listeners;

import android.content.Intent;

import app.data.Stop;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.UserActivitiesActivity;

public class UserActivityClickListener implements UserActivitiesActivity.ItemListener {
    public final UserActivitiesActivity activity;

    public UserActivityClickListener(UserActivitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Stop stop) {
        if (stop.endTime != 0) {
            // The stop's type field is what serves as the customer id sent to the detail screen.
            String customer = stop.type;
            Intent intent = new Intent(activity, PlaceDetailActivity.class);
            intent.putExtra("id", customer);
            activity.startActivity(intent);
        }
    }
}
