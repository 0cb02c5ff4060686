/*
 * Completes registration from the server response. It reads the token and offers the email,
 * username and password to the credentials API when its client is connected. It then resets stored
 * flags, shows a message, saves the user data and closes. The constructor keeps the submitted
 * values for building the credential. A JSON failure in the outer block dismisses progress and
 * shows a generic error, while server errors pass the server's text to showError.
 */
package app.ui.listeners;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credential;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.RegisterActivity;

public class RegisterResponseCallback implements ApiClient.ResponseCallback {
    public final RegisterActivity activity;
    public final String email;
    public final String password;
    public final String username;

    public RegisterResponseCallback(RegisterActivity activity, String email, String password, String username) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.username = username;

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // A missing token throws before anything is saved, taking the generic error path.
            String token = responseObject.getString("token");

            Credential credential = new Credential.Builder(email).setName(username).setPassword(password).build();
            // Saving credentials is skipped when the client is null or not connected, and
            // registration still completes.
            if (RegisterActivity.getGoogleApiClient(activity) != null && RegisterActivity.getGoogleApiClient(activity).isConnected()) {
                // The save result goes to CredentialSaveCallback, along with this callback, the
                // activity and the value 1003.
                com.google.android.gms.auth.api.Auth.CredentialsApi.save(RegisterActivity.getGoogleApiClient(activity), credential).setResultCallback(new CredentialSaveCallback(this, activity, 1003));
            }
            activity.progressDialog.dismiss();
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("banUser", false).putBoolean("isUserLoggedInGoogle", false).apply();
            // The referred id is cleared by writing null.
            activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("referredId", null).apply();
            String message = activity.getString(R.string.user_register_success);
            try {
                JSONObject responseForMessage = new JSONObject(response);
                String tmpMessage = responseForMessage.getJSONObject("meta").getJSONObject("status").getString("message");
                // A JSON null message comes back from getString as the text "null", which falls
                // back to the success string. Any other text, such as "Welcome", is shown as it
                // is.
                if (tmpMessage.equals("null")) {
                    message = activity.getString(R.string.user_register_success);
                } else {
                    message = tmpMessage;
                }
            } catch (JSONException e) {
                // A missing meta, status or message only keeps the default success text.
                e.printStackTrace();
            }

            AppUtils.showLongToast(activity, message + "");

            // saveUserData runs after the toast. If "data" is missing, the outer catch shows the
            // error after the success toast has already appeared.
            RegisterActivity.saveUserData(activity, responseObject.getJSONObject("data"), token);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            RegisterActivity.showError(activity, activity.getString(R.string.error));
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        // The server's text goes straight to showError, and errorCode is not used.
        RegisterActivity.showError(activity, error);
    }
}
