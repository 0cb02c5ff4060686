/*
 * Handles one page of tag search results for TagActivity. A non-empty data array is read with its
 * pagination meta. Page 1 clears the list, and while pages remain the next page's URL goes into
 * lastQuery. The parsed places are then appended, given the last known location as destination,
 * and the adapter is refreshed. Parse failures and request errors go through stopLoading; request
 * errors also show a toast.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.Delivery;
import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.TagActivity;

public class TagLoadCallback implements ApiClient.ResponseCallback {
    public final TagActivity activity;

    public TagLoadCallback(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray results = responseObject.getJSONArray("data");
            // An empty data array changes no list or paging state; only the progress views are
            // hidden.
            if (results.length() != 0) {
                final int totalCount = responseObject.getJSONObject("meta").getJSONObject("pagination").getInt("total");
                final int pageCount = responseObject.getJSONObject("meta").getJSONObject("pagination").getInt("total_pages");
                int currentPage = responseObject.getJSONObject("meta").getJSONObject("pagination").getInt("current_page");

                // Clearing on page 1 makes a fresh query replace the old results instead of adding
                // to them.
                if (currentPage == 1) {
                    activity.places.clear();
                    activity.tagAdapter.notifyDataSetChanged();
                }

                if (currentPage < pageCount) {
                    // For example, page 2 of 5 sets lastQuery to url plus "&page=3". On page 5,
                    // lastQuery becomes null and further scrolling loads nothing.
                    activity.lastQuery = activity.url + "&page=" + (currentPage + 1);
                    activity.shouldReload = true;
                } else {
                    activity.lastQuery = null;
                    activity.shouldReload = false;
                }

                // This receives the server's total across all pages, not the number loaded so far.
                activity.tagAdapter.loadMoreIndex = totalCount;
                activity.places.addAll(activity.jsonParser.parseLocations(results));

                // The map button and its tip appear only while the button is hidden, so later
                // pages do not repeat the tip.
                if (!activity.mapFab.isShown()) {
                    activity.mapFab.show();
                    activity.showFabTip();
                }

                if (activity.lastLocation != null) {
                    LatLng currentLocation = new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude());
                    // Places from earlier pages are updated again along with the new ones.
                    for (Delivery delivery : activity.places) {
                        delivery.destination = currentLocation;
                        if (delivery.origin != null) {
                            delivery.updateDistance();
                        }
                    }

                }

                activity.tagAdapter.notifyDataSetChanged();
            }
            activity.progressLayout.setVisibility(View.GONE);
            activity.miniProgress.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
            stopLoading();
        }

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        AppUtils.showLongToast(activity, R.string.internal_error);
        stopLoading();
    }

    // A failed page hides the progress and lets the next scroll ask for the same page again.
    private void stopLoading() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.miniProgress.setVisibility(View.GONE);
        activity.shouldReload = activity.lastQuery != null;
    }
}
