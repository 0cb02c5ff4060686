/*
 * Loads a page of items into ClaimRequestsActivity. The reply's data array is parsed by the
 * activity's requestParser and appended to its requests list. The adapter's totalCount is then
 * synced, the progress layout is hidden and the adapter is told to redraw. A parse failure or a
 * request error shows a loading-error toast and closes the activity.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ClaimRequestsActivity;

public class ClaimRequestsCallback implements ResponseCallback{

    public final ClaimRequestsActivity activity;

    public ClaimRequestsCallback(ClaimRequestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String response = "" + data;
            JSONArray requests = json.getJSONArray("data");
            // addAll appends rather than replaces, so earlier items stay. totalCount is read after
            // the append: 10 existing plus 5 new gives 15.
            activity.requests.addAll(activity.requestParser.parseVerifyRequests(requests));
            activity.requestsAdapter.totalCount = activity.requests.size();
            activity.progressLayout.setVisibility(View.GONE);
            // The redraw comes last so the adapter already sees the updated totalCount.
            activity.requestsAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, R.string.error_loading_activity);
            activity.finish();
        }
    }

    @Override
    public void onError(int code, String error) {
        AppUtils.showLongToast(activity, R.string.error_loading_activity);
        activity.finish();
    }
}
