/*
 * Opens one contact link of a place with a generic VIEW intent when a dialog button is pressed,
 * parsing the link's value as a URI.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.data.Waypoint;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailLinkDialogListener implements DialogInterface.OnClickListener {
    public final PlaceDetailActivity activity;
    public final Waypoint.WaypointContact link;

    public PlaceDetailLinkDialogListener(PlaceDetailActivity placeDetailActivity, Waypoint.WaypointContact waypoint) {
        activity = placeDetailActivity;
        link = waypoint;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // If no installed app handles the URI, ActivityNotFoundException is caught and a long
            // toast with a fixed message is shown instead of the app crashing.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link.value)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "برنامه‌ای برای باز کردن لینک یافت نشد", Toast.LENGTH_LONG).show();
        }
    }
}
