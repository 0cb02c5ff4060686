/*
 * Completes a login whose reply carries meta, data, token and is_new_user at the top level. When
 * LoginActivity.checkStatus accepts meta, the user and token are stored and push topics are
 * switched to match the gender field. Preference flags are then set with isUserLoggedInGoogle
 * true, a status message is shown and the activity closes. New users get SetNameActivity opened
 * first.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.SetNameActivity;

public class LoginSuccessCallback implements ResponseCallback {

    public final LoginActivity activity;

    public LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Each lookup reparses the same raw string, so a malformed body fails at the first
            // parse and goes to the outer catch.
            JSONObject meta = new JSONObject(data).getJSONObject("meta");
            // If checkStatus returns false nothing else happens here: the progress dialog stays
            // shown and the activity stays open.
            if (LoginActivity.checkStatus(activity, meta)) {
                JSONObject userResponse = new JSONObject(data).getJSONObject("data");
                String token = new JSONObject(data).getString("token");
                LoginActivity.storeUser(activity, userResponse, token);
                // Gender 1 and 0 move the device between two Firebase Cloud Messaging topics,
                // unsubscribing from one before subscribing to the other. Any other value, or a
                // missing field, leaves both subscriptions unchanged.
                if (userResponse.has("gender")) {
                    String gender = userResponse.getString("gender");
                    if (gender.equals("1")) {
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("Gender-Female");
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("Gender-Male");
                    } else if (gender.equals("0")) {
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("Gender-Male");
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("Gender-Female");
                    }
                }
                String message = activity.getString(R.string.login_succesful);
                SharedPreferences pr = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                // Putting null through a SharedPreferences editor removes the referredId key.
                pr.edit().putString("referredId", null).apply();
                SharedPreferences.Editor editor = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("banUser", false);
                editor.putBoolean("isUserLoggedInGoogle", true);
                editor.apply();
                // The server's status message, when present, replaces the default success text. A
                // missing path only logs and keeps the default.
                try {
                    message = new JSONObject(data).getJSONObject("meta").getJSONObject("status").getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppUtils.showLongToast(activity, message);
                activity.progressDialog.dismiss();
                // getBoolean throws when is_new_user is missing. Control then reaches the outer
                // catch after the user was stored and the success toast shown, so an error toast
                // follows and the activity stays open.
                if (object.getBoolean("is_new_user")) {
                    Intent setName = new Intent(activity, SetNameActivity.class);
                    activity.startActivity(setName);
                }
                // finish runs after startActivity, so a new user lands on SetNameActivity rather
                // than back on the login screen.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, activity.getString(R.string.error));
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onError(int code, String error) {
        String result = activity.getString(R.string.error);
        if (code < 500) {
            // The rule matches the password login: codes under 500 show the reply's error text,
            // and others show the generic string.
            result = error;
        }
        AppUtils.showLongToast(activity, result);
        activity.progressDialog.dismiss();
    }
}
