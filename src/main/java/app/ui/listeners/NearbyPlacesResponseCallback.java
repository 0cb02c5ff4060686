/*
 * Turns a nearby-places response into Delivery items for the result list, then hides the progress
 * layout. The JSON must carry meta.status.status_code. Only 200 reads the data array, and at most
 * its first twenty entries become items, with an optional address, thumbnail and category icon.
 * When the activity has a current location, it is stored on each item, and a distance in
 * kilometres is worked out if the item's origin is set. Errors show a toast and close the screen.
 */
package app.ui.listeners;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.Delivery;
import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyForResultActivity;

public class NearbyPlacesResponseCallback implements ApiClient.ResponseCallback {
    public final NearbyForResultActivity activity;

    public NearbyPlacesResponseCallback(NearbyForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String responseText = response + "";
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject metaObject = mainObject.getJSONObject("meta");
            JSONObject statusObject = metaObject.getJSONObject("status");
            int statusCode = statusObject.getInt("status_code");
            // Any other status code skips the list and leaves the adapter untouched, but progress
            // is still hidden below.
            if (statusCode==200){
                JSONArray dataArray = mainObject.getJSONArray("data");
                int length = dataArray.length();
                String countText = "" + length;
                for (int i=0;i<length;i++){
                    // at most 20 places are listed
                    if (i>19)break;
                    JSONObject location = dataArray.getJSONObject(i);
                    String locationId = location.getString("id");
                    String title = location.getString("title");
                    // Position, lat and lng are required. A missing one throws JSONException,
                    // which ends the loop. Items added before it stay in the list, but the adapter
                    // is not notified.
                    double lat = location.getJSONObject("position").getDouble("lat");
                    double lng = location.getJSONObject("position").getDouble("lng");
                    LatLng latLng = new LatLng(lat,lng);
                    String category = location.getString("category_title");
                    int verified = location.getInt("verified");
                    Delivery delivery = new Delivery(locationId,title,latLng,category,verified);
                    // isNull is true both for an absent key and for JSON null, so these optional
                    // fields stay unset in either case.
                    if (!location.isNull("address")){
                        delivery.owner = location.getString("address");
                    }
                    if (!location.isNull("thumb_url")){
                        delivery.reference = location.getString("thumb_url");
                    }
                    if (!location.isNull("badge")){
                        location.getString("badge");
                    }
                    if (!location.isNull("category_icon_url")){
                        delivery.signature = location.getString("category_icon_url");
                    }
                    // The current location is stored as the item's destination, not its origin.
                    if (NearbyForResultActivity.getCurrentLocation(activity) !=null){
                        double clatitude= NearbyForResultActivity.getCurrentLocation(activity).getLatitude();
                        double clongitude= NearbyForResultActivity.getCurrentLocation(activity).getLongitude();
                        LatLng origin = new LatLng(clatitude,clongitude);
                        delivery.destination = origin;
                        if (delivery.origin!=null){
                            // computeDistanceBetween returns metres, so dividing by 1000 gives
                            // kilometres: 2500 m becomes 2.5.
                            delivery.distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(delivery.origin, delivery.destination) / 1000.0;
                        }
                    }
                    NearbyForResultActivity.getItems(activity).add(delivery);
                }
                // A single notify after the loop refreshes the list for every item added.
                NearbyForResultActivity.getAdapter(activity).notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Progress is hidden after a parsed response and after a JSON failure alike.
        NearbyForResultActivity.hideProgressLayoutFor(activity);
        NearbyForResultActivity.getItems(activity);
    }

    @Override
    public void onError(int statusCode, String message) {
        String errorMessage = activity.getString(R.string.error);
        // A 404 shows the server's own message. Every other code shows the generic error string.
        if (statusCode==404){
            errorMessage = message;
        }
        AppUtils.showLongToast(activity, errorMessage);
        // The screen closes after any error.
        activity.finish();
    }
}
