/*
 * Positive-button handler of the logout confirmation built in SettingsFragment.showLogoutDialog.
 * It runs SettingsFragment.logout with the logout_toast string as the message.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.R;

public class LogoutClickListener implements DialogInterface.OnClickListener {

    final SettingsFragment settings;

    public LogoutClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment.logout(this.settings, this.settings.getString(R.string.logout_toast));
    }
}
