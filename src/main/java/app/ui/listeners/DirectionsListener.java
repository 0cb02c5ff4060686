/*
 * Consumes a Volley directions reply for PlaceOnMapActivity. It clears the title, hands the raw
 * reply to a DirectionsTask and, when status is OK, titles the map with the distance and formatted
 * duration.
 */
package app.ui.listeners;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DurationFormatter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class DirectionsListener implements Response.Listener<String> {

    final PlaceOnMapActivity activity;

    public DirectionsListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String strResponse) {
        // The title is cleared first, so a reply without an OK status or with bad JSON leaves no
        // stale distance text.
        PlaceOnMapActivity.setLocationTitle(activity, (String) null);

        activity.new DirectionsTask().execute(strResponse);

        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            if (jsonObject.getString("status").equals("OK")) {
                // Only the first route and its first leg are read.
                JSONObject legStats = jsonObject.getJSONArray("routes")
                        .getJSONObject(0).getJSONArray("legs")
                        .getJSONObject(0);
                PlaceOnMapActivity.setLocationTitle(this.activity, String.format(activity.getString(R.string.directions_distance_message),
                        legStats.getJSONObject("distance").getString("text"),
                        new DurationFormatter(activity).format(legStats.getJSONObject("duration").getString("text"))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
