/*
 * Opens the change-password screen when the preference is clicked. The settings fragment held by
 * the ProfilePrivacyCallback serves as both the launcher and the intent context.
 */
package app.ui.listeners;

import android.content.Intent;

import androidx.preference.Preference;

import tech.obvalin.locs.activities.ChangePasswordActivity;

public class ChangePasswordPreferenceListener implements Preference.OnPreferenceClickListener {
    public final ProfilePrivacyCallback settingsFragment;

    public ChangePasswordPreferenceListener(ProfilePrivacyCallback settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.settings.startActivity(new Intent(settingsFragment.settings.getActivity(), ChangePasswordActivity.class));
        // Returning false tells the preference framework that the click was not consumed.
        return false;
    }
}
