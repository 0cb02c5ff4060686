/*
 * Shows the user's balance in ShopActivity. data.balance from the reply is stored through
 * setCredit, formatted into the shop_user_credit string, and the credit card view is made visible.
 * An error hides the card, while a parse failure only logs and leaves the card as it was.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ShopActivity;

public class ShopBalanceCallback implements ResponseCallback {

    public final ShopActivity activity;

    public ShopBalanceCallback(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject info = object.getJSONObject("data");
            int balance = info.getInt("balance");
            activity.setCredit(balance);
            // The text is built from getCredit rather than the local value, so it shows what the
            // activity holds after setCredit.
            activity.creditView.setText(String.format(activity.getString(R.string.shop_user_credit), activity.getCredit()));
            activity.creditCard.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String error) {
        activity.creditCard.setVisibility(View.GONE);
    }
}
