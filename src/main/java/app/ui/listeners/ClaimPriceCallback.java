/*
 * Fills the claim screen's price view from a reply shaped like {data:{price:int}}. The integer is
 * grouped by the default locale's NumberFormat, passed through the activity helper's
 * localizeDigits, and given a fixed currency suffix.
 */
package app.ui.listeners;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ClaimActivity;
import tech.obvalin.locs.activities.MainActivity;

public class ClaimPriceCallback implements ResponseCallback {

    public final ClaimActivity activity;

    public ClaimPriceCallback(ClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            String body = "" + data;
            JSONObject response = new JSONObject(data);
            JSONObject info = response.getJSONObject("data");
            // getInt throws JSONException when the field is missing or cannot be read as a number.
            // The catch only logs, so the price view keeps its previous text.
            int price = info.getInt("price");
            NumberFormat nf = NumberFormat.getInstance();
            // Example: in a locale that groups thousands with commas, 25000 becomes 25,000 here,
            // before localizeDigits processes it.
            String formatted = nf.format(price);
            ClaimActivity.getPriceView(activity).setText(activity.helper.localizeDigits(formatted) + " تومان");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String error) {
        // This is the same split as the claim-info reply: 401 bans and closes, and anything else
        // shows the generic toast.
        if (code == 401) {
            MainActivity.banUser(activity, error);
            activity.finish();
        } else {
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }
}
