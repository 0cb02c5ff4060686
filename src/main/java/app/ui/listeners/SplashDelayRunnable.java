package app.ui.listeners;

import tech.obvalin.locs.activities.SplashActivity;

/**
 * Moves on when the remote config has not arrived in time; once it has, its own
 * listener moves on instead.
 */
public class SplashDelayRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.configFetched) {
            activity.navigateNext();
        }
    }
}
