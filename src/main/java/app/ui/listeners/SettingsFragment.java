/*
 * Settings screen whose content waits for the profile request. onCreatePreferences sets up Google
 * sign-in and sends the profile GET, and ProfilePrivacyCallback fills the public fields when it
 * replies. Privacy changes go out as a PATCH tagged with requestTag, and onStop cancels all
 * requests with that tag. Logout clears the login flags and user preferences, signs out of Google
 * when connected, and restarts MainActivity.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONException;

import java.util.HashMap;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

public class SettingsFragment extends PreferenceFragmentCompat implements GoogleApiClient.OnConnectionFailedListener {
    public SharedPreferences prefs;
    public Preference logoutPreference;
    public Preference changePasswordPreference;
    /**
     * Boxed value that stays null until ProfilePrivacyCallback reads the profile.
     */
    public Boolean isPrivate;
    public SwitchPreference privacySwitch;
    /**
     * Class name used as the tag for every request queued here, so onStop can cancel them
     * together.
     */
    public String requestTag;
    public GoogleApiClient googleApiClient;
    public LinearLayout loadingLayout;

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) { }

    /** Builds the sign-in client for logging out and loads the profile; ProfilePrivacyCallback then shows the preferences. */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.requestTag = SettingsFragment.class.getName();
        // The loading layout lives in the host activity's view, not in the preference list.
        this.loadingLayout = getActivity().findViewById(R.id.progress_layout);
        // enableAutoManage ties the client's connect and disconnect to the activity and routes
        // failures to onConnectionFailed.
        this.googleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.withAuth(getActivity());
        client.callback = new ProfilePrivacyCallback(this);
        client.send(ApiEndpoints.myProfileUrl);
        RequestManager.getInstance(getActivity()).addShortRequestWithTag(client.request, this.requestTag);
    }

    /**
     * Static entry point that only shows the confirmation dialog; nothing is cleared until the
     * user confirms.
     */
    public static void onLogoutClicked(SettingsFragment settings) {
        settings.showLogoutDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests tagged with requestTag: the profile load and any privacy
        // update.
        RequestManager.getInstance(getActivity()).cancelAll(this.requestTag);
    }

    public final void setPrivacyRemote(int newPrivacy) throws JSONException {
        String url = ApiEndpoints.myProfileUrl;
        HashMap<String, String> params = new HashMap<>();
        // The flag is sent as the string "1" or "0" among the form parameters of the PATCH.
        params.put("is_private", newPrivacy + "");
        String paramsString = params + "";
        RequestManager qm = RequestManager.getInstance(getActivity());
        ApiClient client = new ApiClient(ApiClient.HttpMethod.PATCH);
        client.withAuth(getActivity());
        client.formParams = params;
        // The callback keeps newPrivacy so it can flip the switch back if the request fails.
        client.callback = new PrivacyUpdateCallback(this, newPrivacy);
        client.send(url);
        qm.addShortRequestWithTag(client.request, this.requestTag);
    }

    public final void showLogoutDialog() {
        FontDialogBuilder dialog = new FontDialogBuilder(getActivity());
        dialog.setMessage(R.string.logout_alert);
        dialog.setPositiveButton(R.string.yes, new LogoutClickListener(this));
        // A null negative listener lets the No button just close the dialog.
        dialog.setNegativeButton(R.string.no, null);
        dialog.create().show();
    }

    public static void setPrivacy(SettingsFragment settings, int newPrivacy) throws JSONException {
        settings.setPrivacyRemote(newPrivacy);
    }

    public static void logout(SettingsFragment settings, String logoutMessage) {
        SharedPreferences settingPrefs = settings.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingPrefsEditor = settingPrefs.edit();
        settingPrefsEditor.putBoolean("isLogin", false);
        settingPrefsEditor.apply();
        // The default of true means a missing flag is treated as a Google login, so sign-out is
        // attempted.
        if (settingPrefs.getBoolean("isUserLoggedInGoogle", true)) {
            SharedPreferences.Editor editor = settingPrefs.edit();
            editor.putBoolean("isUserLoggedInGoogle", false);
            editor.apply();
            // Sign-out runs only on a connected client; otherwise only the stored flag is cleared.
            if (settings.googleApiClient != null && settings.googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(settings.googleApiClient).setResultCallback(new LogoutResultCallback(settings));
            }
        }
        SharedPreferences.Editor userPrefEditor = settings.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // Clears every value in the user preferences, including the avatar URL saved after an
        // upload.
        userPrefEditor.clear();
        userPrefEditor.apply();
        AppUtils.showShortDoneToast(settings.getActivity(), logoutMessage);
        Intent mainIntent = new Intent(settings.getActivity(), MainActivity.class);
        mainIntent.addFlags(67108864);
        settings.startActivity(mainIntent, null);
        settings.getActivity().finish();
    }
}
