/*
 * Handles a directions response on the map screen. It clears the current location title and hands
 * the raw response to the activity's directions task. It then parses the same JSON into a
 * distance-and-duration title, which is set again only when the status is "OK".
 */
package app.ui.listeners;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DurationFormatter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class DirectionsResponseListener implements Response.Listener<String> {
    public final PlaceListOnMapActivity activity;

    public DirectionsResponseListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        PlaceListOnMapActivity.setCurrentLocationTitle(activity,null);
        // The task gets the unparsed string. The parsing below works on its own copy.
        activity.new DirectionsTask(null).execute(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
                JSONArray routes = jsonObject.getJSONArray("routes");
                // Only the first route and its first leg are read. An empty routes or legs array
                // throws JSONException, which is caught below and leaves the title null.
                JSONObject routeData = routes.getJSONObject(0);
                JSONArray legs = routeData.getJSONArray("legs");
                JSONObject leg = legs.getJSONObject(0);
                JSONObject distanceObject = leg.getJSONObject("distance");
                String distance = distanceObject.getString("text");
                JSONObject durationObject = leg.getJSONObject("duration");
                DurationFormatter durationFormatter = new DurationFormatter(activity);
                // The response's duration text is rewritten by DurationFormatter before it is
                // inserted.
                String duration = durationFormatter.format(durationObject.getString("text"));
                // The string resource takes the distance first, then the duration.
                String directionsText = String.format(activity.getString(R.string.directions_distance_message),distance,duration);
                PlaceListOnMapActivity.setCurrentLocationTitle(activity,directionsText);
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and the title stays as cleared at the start.
            e.printStackTrace();
        }
    }
}
