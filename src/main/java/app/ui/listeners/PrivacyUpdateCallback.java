/*
 * Handles the reply to a privacy change. Success needs no action because the switch already shows
 * the new value; an error toasts a generic message and flips the switch back.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;

public class PrivacyUpdateCallback implements ApiClient.ResponseCallback {

    final SettingsFragment settings;
    /**
     * The value that was sent: 1 for private, 0 for public.
     */
    final int newPrivacy;

    public PrivacyUpdateCallback(SettingsFragment settings, int newPrivacy) {
        this.settings = settings;
        this.newPrivacy = newPrivacy;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.showLongToast(this.settings.getActivity(), R.string.error);
        // Revert the switch to its previous state
        if (this.newPrivacy == 1) {
            this.settings.privacySwitch.setChecked(false);
        }
        else {
            this.settings.privacySwitch.setChecked(true);
        }
    }
}
