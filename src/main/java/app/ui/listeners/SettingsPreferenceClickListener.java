/*
 * Runs the settings fragment's logout flow when the preference is clicked. It returns false, so
 * the click is not marked as handled.
 */
package app.ui.listeners;

import androidx.preference.Preference;

public class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final ProfilePrivacyCallback settingsFragment;

    public SettingsPreferenceClickListener(ProfilePrivacyCallback settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.onLogoutClicked(settingsFragment.settings);
        return false;
    }
}
