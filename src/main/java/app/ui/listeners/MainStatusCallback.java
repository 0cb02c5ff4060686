/*
 * Handles the main screen's status reply, which feeds the home slider. On success it parses the
 * slider items, sets progressShown and hides the progress layout unless categories are still
 * loading. On failure it restarts slider auto-scroll, then logs out on 401, or otherwise hides
 * progress and shows an error dialog.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

public class MainStatusCallback implements ApiClient.ResponseCallback {

    public final MainActivity activity;

    public MainStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject mainMetaObject = new JSONObject(response);

            MainActivity.parseSliderItems(activity, mainMetaObject);

            activity.progressShown = true;
            // The overlay stays up while the categories request is still marked as loading.
            if (activity.progressLayout.getVisibility() == View.VISIBLE &&
                    !MainActivity.isCategoriesLoading(activity)) {
                activity.progressLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressLayout.setVisibility(View.GONE);
            MainActivity.showErrorDialog(activity, false);
        }

    }

    @Override
    public void onError(int code, String errorMessage) {
        MainActivity.getHomeSlider(activity).startAutoScroll(3000);

        if (code == 401)
            MainActivity.startLogout(activity, activity.getString(R.string.token_expired));
        else {
            activity.progressLayout.setVisibility(View.GONE);
            // The dialog's flag is true only for a 503.
            MainActivity.showErrorDialog(activity, code == 503);
        }
    }
}
