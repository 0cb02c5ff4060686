/*
 * Posted on the splash activity's handler by SplashTaskListener, it calls navigateNext once the
 * remaining splash delay has passed.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.SplashActivity;

public class SplashNavigateRunnable implements Runnable {
    public final SplashTaskListener owner;

    public SplashNavigateRunnable(SplashTaskListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.navigateNext();
    }
}
