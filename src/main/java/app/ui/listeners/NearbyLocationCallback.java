/*
 * Handles the nearby-places reply. NearbyActivity first parses it into its places list. Then, if a
 * current location is known, each place gets that location as its destination and, when it has an
 * origin, a recomputed distance. Any error shows a toast and closes the activity.
 */
package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.data.Delivery;
import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyLocationCallback implements ApiClient.ResponseCallback {
    public final NearbyActivity activity;

    public NearbyLocationCallback(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        NearbyActivity.onPlacesLoaded(activity, response);
        // With no current location, places keep whatever destination they had and no distance is
        // updated.
        if (NearbyActivity.getCurrentLocation(activity) != null) {
            LatLng currentPosition = new LatLng(NearbyActivity.getCurrentLocation(activity).getLatitude(),
                    NearbyActivity.getCurrentLocation(activity).getLongitude());

            for (Delivery delivery : (List<Delivery>) NearbyActivity.getPlaces(activity)) {
                delivery.destination = currentPosition;
                if (delivery.origin != null) {
                    delivery.updateDistance();
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        String errorText = activity.getString(R.string.error);
        switch (errorCode) {
            // Only a 404 shows the server's own message; every other code shows the generic error
            // string.
            case 404:
                errorText = errorMessage;
                break;
        }

        AppUtils.showLongToast(activity, errorText);
        activity.finish();
    }
}
