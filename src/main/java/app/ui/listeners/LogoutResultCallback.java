/*
 * Receives the Google sign-out result started in SettingsFragment.logout and ignores it; the
 * fragment argument is not kept.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class LogoutResultCallback implements ResultCallback<Status> {
    public LogoutResultCallback(SettingsFragment settings) {
    }

    @Override
    public void onResult(@NonNull Status status) {
    }
}
