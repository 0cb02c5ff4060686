/*
 * Fills the other-apps list from a response's data array, then hides the progress layout. Parse
 * failures and non-404 errors show an error dialog, while a 404 shows a toast and closes the
 * screen.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.OtherAppsActivity;

public class OtherAppsCallback implements ApiClient.ResponseCallback {
    public final OtherAppsActivity activity;

    public OtherAppsCallback(OtherAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.getJSONArray("data");
            // A missing data key throws before anything is added. The adapter is then not
            // notified, and the progress layout stays visible under the dialog.
            OtherAppsActivity.addParsedApps(activity,data);
            activity.adapter.notifyDataSetChanged();
            activity.progressLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            OtherAppsActivity.showErrorDialog(activity);
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        if (statusCode==404){
            // The toast text is a fixed literal, not a string resource.
            AppUtils.showLongToast(activity,"\u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
            activity.finish();
        }else
            OtherAppsActivity.showErrorDialog(activity);
    }
}
