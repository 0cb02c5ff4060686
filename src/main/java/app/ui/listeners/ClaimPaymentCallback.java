/*
 * Turns a successful payment request into a hand-off to an external viewer. The reply's
 * data.payment_url is opened with an ACTION_VIEW intent and the claim screen is closed. On failure
 * the activity's pay button is enabled again and its label is reset so the user can retry.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ClaimActivity;

public class ClaimPaymentCallback implements ResponseCallback {

    public final ClaimActivity activity;

    public ClaimPaymentCallback(ClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        app.common.ActivityLauncher.c(data, "");
        JSONObject response = null;
        // Either parse step returns silently on failure: no toast, no navigation, and the pay
        // button is not touched here.
        try {
            response = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String paymentUrl = null;
        try {
            JSONObject dataJson = response.getJSONObject("data");
            paymentUrl = dataJson.getString("payment_url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Uri.parse does not validate, so whatever string the server sent becomes the intent data.
        // finish() runs right after startActivity, so this claim screen is removed from the back
        // stack.
        Uri uri = Uri.parse(paymentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(int code, String error) {
        AppUtils.showLongToast(activity, R.string.internal_error);
        activity.payButton.setEnabled(true);
        activity.payButton.setText("\u067e\u0631\u062f\u0627\u062e\u062a");
    }
}
