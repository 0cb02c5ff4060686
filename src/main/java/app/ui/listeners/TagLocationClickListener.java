/*
 * Opens SelectLocationActivity centred on the TagActivity's last known location at zoom 13, using
 * request code 1004 for the result. Without location permission, or without a last location, it
 * shows the same long toast instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.activities.SelectLocationActivity;
import tech.obvalin.locs.activities.TagActivity;

public class TagLocationClickListener implements View.OnClickListener {
    public final TagActivity activity;

    public TagLocationClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasLocationPermission()) {
            // Even with permission granted, a missing location still ends in the toast.
            if (activity.lastLocation != null) {
                Intent intent = new Intent(activity, SelectLocationActivity.class);
                intent.putExtra("lat", activity.lastLocation.getLatitude());
                intent.putExtra("lng", activity.lastLocation.getLongitude());
                intent.putExtra("title", "ffff");
                // 13.0f stores a float extra, so it has to be read back with getFloatExtra.
                intent.putExtra("zoom", 13.0f);
                activity.startActivityForResult(intent, 1004);
            } else {
                AppUtils.showLongToast(activity, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
            }
        } else {
            AppUtils.showLongToast(activity, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
        }
    }
}
