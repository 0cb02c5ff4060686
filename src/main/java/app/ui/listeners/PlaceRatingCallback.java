/*
 * Applies the reply to a rating sent from PlaceDetailActivity. Success updates the bar, the
 * place's score and the count text, then toasts meta.status.message. A 401 bans the user through
 * MainActivity and closes the screen; other errors toast the message.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceRatingCallback implements ApiClient.ResponseCallback {

    final PlaceDetailActivity activity;
    final float rating;

    public PlaceRatingCallback(PlaceDetailActivity activity, float rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            this.activity.ratingBar.setRating((float) jsonResponse.getJSONObject("data").getDouble("rate_avg"));
            // The bar shows the server average while score keeps this user's vote. For example, a
            // 4.0 vote with a 3.5 average leaves the bar at 3.5 and score at 4.0.
            PlaceDetailActivity.getPlace(this.activity).score = this.rating;
            PlaceDetailActivity.updateRateText(this.activity, jsonResponse.getJSONObject("data").getString("rate_count"));
            AppUtils.showLongToast(this.activity, jsonResponse.getJSONObject("meta").getJSONObject("status").getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (code == 401) {
            MainActivity.banUser(this.activity, message);
            this.activity.finish();
            return;
        }

        AppUtils.showShortDoneToast(this.activity, message);
    }
}
