/*
 * Click handler for the place list's info header. It opens SelectLocationActivity for a result,
 * seeded with the list's last known position. If location permission is missing or there is no
 * last fix, it shows the same toast instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.activities.PlaceListActivity;
import tech.obvalin.locs.activities.SelectLocationActivity;

/**
 * The place list's info header: opens SelectLocationActivity at the last fix to pick the area
 * to order by (request code 1004).
 */
public class SelectLocationClickListener2 implements View.OnClickListener {
    public final PlaceListActivity activity;

    public SelectLocationClickListener2(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both a missing permission and a null last fix lead to the same toast, so the picker only
        // opens with a known position.
        if (PlaceListActivity.isLocationGranted(activity)) {
            if (PlaceListActivity.getLastLocation(activity) != null) {
                Intent intent = new Intent(activity, SelectLocationActivity.class);
                // getLastLocation is read again for latitude and longitude; each read must still
                // be non-null, as checked just above.
                intent.putExtra("lat", PlaceListActivity.getLastLocation(activity).getLatitude());
                intent.putExtra("lng", PlaceListActivity.getLastLocation(activity).getLongitude());
                intent.putExtra("title", "ffff");
                // The picked area comes back to the place list's activity result under request
                // code 1004.
                activity.startActivityForResult(intent, 1004);
            } else {
                AppUtils.showLongToast(activity, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
            }
        } else {
            AppUtils.showLongToast(activity, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
        }
    }
}
