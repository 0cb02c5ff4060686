/*
 * Volley error listener for PlaceOnMapActivity requests. On any failure it only dismisses the
 * progress dialog, without reading the error or telling the user.
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tech.obvalin.locs.activities.PlaceOnMapActivity;

public class PlaceMapErrorListener implements Response.ErrorListener {

    final PlaceOnMapActivity activity;

    public PlaceMapErrorListener(PlaceOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PlaceOnMapActivity.dismissProgressDialog(activity);
    }
}
