/*
 * Handles the server's answer to the Google login started from the register form. On success it
 * stores the user data and token and updates the settings and user preferences. It then toasts the
 * server's status message and closes the form, sending a new user to SetNameActivity first. A
 * parse failure or an error response dismisses the progress dialog and shows an error on the form
 * instead.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.RegisterActivity;
import tech.obvalin.locs.activities.SetNameActivity;

/**
 * Answer of the Google login started from the register form: stores the user and token, and
 * sends a new user on to choose a name.
 */
public class RegisterResponseHandler implements ApiClient.ResponseCallback {
    public final RegisterActivity activity;

    public RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // A missing key at any step jumps to the catch, and steps already done stay done; for
            // example, saved user data is kept if meta.status.message is absent.
            RegisterActivity.saveUserData(activity, responseObject.getJSONObject("data"), responseObject.getString("token"));
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("banUser", false).putBoolean("isUserLoggedInGoogle", true).apply();
            // Clears referredId in the user preferences once the login succeeds.
            activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("referredId", null).apply();
            AppUtils.showLongToast(activity, responseObject.getJSONObject("meta").getJSONObject("status").getString("message"));
            activity.progressDialog.dismiss();
            // Both paths finish the register screen; only a new user gets SetNameActivity started
            // first.
            if (responseObject.getBoolean("is_new_user")) {
                activity.startActivity(new Intent(activity, SetNameActivity.class));
            }
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            RegisterActivity.showError(activity, activity.getString(R.string.error));
        }
    }

    @Override
    public void onError(int code, String error) {
        activity.progressDialog.dismiss();
        // Codes below 500 show the server's own text, so a 422 shows its message, while 500 or
        // higher shows the generic error string.
        RegisterActivity.showError(activity, code < 500 ? error : activity.getString(R.string.error));
    }
}
