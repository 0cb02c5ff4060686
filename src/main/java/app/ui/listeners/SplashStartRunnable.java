package app.ui.listeners;

import tech.obvalin.locs.activities.SplashActivity;

/**
 * Without a network the splash waits for no config: it moves on after its pause.
 */
public class SplashStartRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
