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
        settingsFragment.settings.a(new Intent(settingsFragment.settings.f(), ChangePasswordActivity.class));
        return false;
    }
}
