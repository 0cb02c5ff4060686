/*
 * Handles a directions reply for NearbyActivity. It clears the location title and hands the raw
 * response to a new DirectionsTask. Then, when the JSON status is OK, it sets the title from the
 * first route's first leg, using that leg's distance text and its duration run through
 * DurationFormatter. Errors only dismiss the progress dialog.
 */
package app.ui.listeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.DurationFormatter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyDirectionsCallback implements ApiClient.ResponseCallback {
    public final NearbyActivity activity;

    public NearbyDirectionsCallback(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared before parsing, so a reply that is not OK or fails to parse leaves no distance
        // from an earlier route.
        NearbyActivity.setCurrentLocationTitle(activity, (String) null);
        activity.new DirectionsTask().execute(response);

        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.getString("status").equals("OK")) {
                JSONArray routes = responseObject.getJSONArray("routes");
                // Only routes[0].legs[0] is read. An empty routes array throws JSONException,
                // which is logged, and the title stays null.
                JSONObject overviewPolylines = routes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);

                NearbyActivity.setCurrentLocationTitle(activity, String.format(activity.getString(R.string.directions_distance_message),
                        overviewPolylines.getJSONObject("distance").getString("text"),
                        new DurationFormatter(activity).format(overviewPolylines.getJSONObject("duration").getString("text"))
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        NearbyActivity.dismissProgressDialog(activity);
    }
}
