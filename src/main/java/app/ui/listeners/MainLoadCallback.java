/*
 * Handles the magazine section reply on the main screen. The holder is made visible and the parsed
 * JSON goes to onMagazinesLoaded, while errors are ignored.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

public class MainLoadCallback implements ApiClient.ResponseCallback {

    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {

            // Shown before parsing, so the holder stays visible even if the reply is not valid
            // JSON.
            activity.findViewById(R.id.mag_holder).setVisibility(View.VISIBLE);

            JSONObject mainJsonObject = new JSONObject(response);

            MainActivity.onMagazinesLoaded(activity, mainJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {

    }
}
