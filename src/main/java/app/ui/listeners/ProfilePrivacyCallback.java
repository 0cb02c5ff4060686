/*
 * Builds the settings screen once the profile reply arrives. It reads data.is_private into
 * SettingsFragment, inflates the preferences and looks up the logout, password and privacy
 * entries. It then wires their click listeners, sets the switch to match the server and hides the
 * loading layout. A bad reply toasts an internal error and closes the activity; a 401 closes it
 * silently, and other errors only toast.
 */
package app.ui.listeners;

import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;

public class ProfilePrivacyCallback implements ApiClient.ResponseCallback {

    final SettingsFragment settings;

    public ProfilePrivacyCallback(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject userData = new JSONObject(response).getJSONObject("data");
            this.settings.isPrivate = userData.getBoolean("is_private");
            // Inflating here rather than in onCreatePreferences keeps the screen empty until the
            // profile loads; every findPreference lookup below depends on it.
            this.settings.addPreferencesFromResource(R.xml.preferences);
            this.settings.logoutPreference = this.settings.findPreference("pref_account_logout");
            this.settings.changePasswordPreference = this.settings.findPreference("pref_account_change_pass");
            this.settings.privacySwitch = (SwitchPreference) this.settings.findPreference("pref_profile_is_private");
            PreferenceCategory notificationCategory = (PreferenceCategory) this.settings.findPreference("title_notif");
            PreferenceCategory lockCategory = (PreferenceCategory) this.settings.findPreference("title_lock");
            PreferenceCategory calendarCategory = (PreferenceCategory) this.settings.findPreference("title_calendar");
            this.settings.prefs = PreferenceManager.getDefaultSharedPreferences(this.settings.getContext());
            this.settings.prefs.edit();
            this.settings.logoutPreference.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));
            this.settings.changePasswordPreference.setOnPreferenceClickListener(new ChangePasswordPreferenceListener(this));
            String privacyStatusText = this.settings.isPrivate + "";
            // The switch mirrors the server value. For example, is_private true leaves it checked,
            // so the next click unchecks it and sends 0.
            if (this.settings.isPrivate) {
                this.settings.privacySwitch.setChecked(true);
            }
            else {
                this.settings.privacySwitch.setChecked(false);
            }
            this.settings.privacySwitch.setOnPreferenceClickListener(new PrivacyPreferenceListener(this));
            this.settings.loadingLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(this.settings.getActivity(), R.string.internal_error);
            this.settings.getActivity().finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // A 401 finishes the activity without a message. Other codes keep it open, with the
        // loading layout still visible, and show a toast.
        if (code == 401) {
            this.settings.getActivity().finish();
            return;
        }
        AppUtils.showLongToast(this.settings.getActivity(), R.string.internal_error);
    }
}
