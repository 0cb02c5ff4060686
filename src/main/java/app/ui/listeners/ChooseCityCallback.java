/*
 * Processes the city list download for ChooseCityActivity. It saves meta.version under
 * cityDbVersion in the city preferences before passing the whole reply on, and on failure it opens
 * the error dialog.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.ChooseCityActivity;

public class ChooseCityCallback implements ApiClient.ResponseCallback {

    final ChooseCityActivity activity;

    public ChooseCityCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int newDbVersion = jsonObject.getJSONObject("meta").getInt("version");
            ChooseCityActivity.getCityPrefs(this.activity).edit().putInt("cityDbVersion", newDbVersion).apply();
            ChooseCityActivity.onCitiesLoaded(this.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onError(int code, String message) {
        boolean isOutage = false;
        // Only 503 sets the outage flag for the dialog; any other code passes false.
        if (code == 503) {
            isOutage = true;
        }
        ChooseCityActivity.showErrorDialog(this.activity, isOutage);
    }
}
