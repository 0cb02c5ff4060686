/*
 * Click handler for the privacy switch, created in ProfilePrivacyCallback, that sends the switch's
 * state to the server through SettingsFragment.setPrivacy.
 */
package app.ui.listeners;

import androidx.preference.Preference;

import org.json.JSONException;

public class PrivacyPreferenceListener implements Preference.OnPreferenceClickListener {

    final ProfilePrivacyCallback settings;

    public PrivacyPreferenceListener(ProfilePrivacyCallback settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String state = settings.settings.privacySwitch.isChecked() + "";

        // The switch has already toggled when this runs, so checked sends 1 and unchecked sends 0.
        // Returning false marks the click as not consumed.
        if (settings.settings.privacySwitch.isChecked()) {
            try {
                SettingsFragment.setPrivacy(settings.settings, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                SettingsFragment.setPrivacy(settings.settings, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
