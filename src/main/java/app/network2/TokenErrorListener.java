/*
 * Volley error listener built with a service reference; its callback takes no action on the error.
 */
package app.network2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tech.obvalin.locs.service.MyFirebaseMessagingService;

public class TokenErrorListener implements Response.ErrorListener {

    public TokenErrorListener(MyFirebaseMessagingService serviceReference) {

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
