/*
 * Volley error callback for the map place list. Any failed request dismisses the activity's
 * progress indicator, and the error itself is not examined.
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListErrorListener implements Response.ErrorListener {

    public final PlaceListOnMapActivity activity;

    public PlaceListErrorListener(PlaceListOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PlaceListOnMapActivity.dismissProgress(activity);
    }
}
