/*
 * Status result callback for MainActivity whose onResult does nothing; the activity given to the
 * constructor is neither stored nor used.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.MainActivity;

public class MainLocationCallback implements ResultCallback<Status> {
    public MainLocationCallback(MainActivity activity) {
    }

    @Override
    public void onResult(@NonNull Status status) {
    }
}
