/*
 * Completes an email and password login for LoginActivity. On success the reply goes to
 * handleLoginResponse. The settings preferences then record banUser and isUserLoggedInGoogle as
 * false, and the typed email and password are saved as a credential. Errors show a message and
 * dismiss the progress dialog.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.credentials.Credential;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;

public class LoginCallback implements ResponseCallback {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {

        String email = activity.edtxtEmail.getText().toString();
        String password = activity.edtxtPassword.getText().toString();
        // The credential is built from the text fields when the reply arrives, so it holds
        // whatever the fields contain at that moment.
        Credential credential = new Credential.Builder(email).setPassword(password).build();

        try {
            JSONObject response = new JSONObject(data);
            // If handleLoginResponse throws JSONException, the preference writes and
            // saveCredential below are skipped.
            LoginActivity.handleLoginResponse(activity, response);
            SharedPreferences.Editor editor = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("banUser", false);
            editor.putBoolean("isUserLoggedInGoogle", false);
            editor.apply();
            LoginActivity.saveCredential(activity, credential);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, activity.getString(R.string.error));
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onError(int code, String error) {
        String result = activity.getString(R.string.error);
        // Codes below 500 show the error text from the reply, so 422 shows it as is, while 500 and
        // above show the generic error string. The concatenation below turns a null error into the
        // text null.
        if (code < 500) {
            result = error;
        }
        AppUtils.showLongToast(activity, "" + result);
        activity.progressDialog.dismiss();
    }
}
