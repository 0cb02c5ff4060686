/*
 * Completes the splash screen's remote config fetch. On success it activates the fetched values
 * and moves on once the splash has been shown for at least 2000 ms. A failed fetch does nothing
 * here.
 */
package app.ui.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import tech.obvalin.locs.activities.SplashActivity;

public class SplashTaskListener implements OnCompleteListener<Void> {
    public final SplashActivity activity;

    /**
     * @param activity owner activity
     */
    public SplashTaskListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            activity.configFetched = true;
            com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseInstance = activity.remoteConfig;
            // Apply the fetched configs
            firebaseInstance.activateFetched();
            long elapseTime = System.currentTimeMillis() - activity.startTime;
            // For example, a start 500 ms ago gives a 1500 ms delay, while a start 2300 ms ago
            // gives -300 and navigateNext runs at once.
            final long delay = 2000L - elapseTime;
            if (delay > 0L) {
                activity.handler.postDelayed(new SplashNavigateRunnable(this), delay);
            } else {
                activity.navigateNext();
            }
        }
    }
}
