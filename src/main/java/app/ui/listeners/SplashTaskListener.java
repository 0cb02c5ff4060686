package app.ui.listeners;

import java.util.Arrays;
import java.util.Collection;

import tech.obvalin.locs.activities.SplashActivity;

public class SplashTaskListener implements c.d.a.b.o.c_2<Void> {
    public final SplashActivity activity;

    /**
     * @param activity owner activity
     */
    public SplashTaskListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.b.o.h_2<Void> task) {
        if (task.d()) {
            SplashActivity.setConfigFetched(activity, true);
            c.d.b.i.a_2 firebaseInstance = SplashActivity.getRemoteConfig(activity);
            c.d.a.b.o.h_2 generalConfigTask = firebaseInstance.d.c();
            c.d.a.b.o.h_2 rideConfigTask = firebaseInstance.e.c();
            Collection collection = Arrays.asList(new c.d.a.b.o.h_2[]{generalConfigTask, rideConfigTask});

            // Wait for both config tasks before applying them
            c.d.a.b.o.h_2 allConfigsTask;
            if (collection.isEmpty()) {
                allConfigsTask = b.t.Q.c((Object) null);
            } else {
                for (c.d.a.b.o.h_2 pending : (Collection<c.d.a.b.o.h_2>) collection) {
                    if (pending == null) {
                        throw new NullPointerException("null tasks are not accepted");
                    }
                }
                c.d.a.b.o.E<Void> combinedTask = new c.d.a.b.o.E<>();
                allConfigsTask = combinedTask;
                c.d.a.b.o.m completionListener = new c.d.a.b.o.m(collection.size(), combinedTask);
                for (c.d.a.b.o.h_2 pending : (Collection<c.d.a.b.o.h_2>) collection) {
                    b.t.Q.a(pending, completionListener);
                }
            }
            allConfigsTask.a(new c.d.a.b.o.G(collection))
                    .b(firebaseInstance.c_4, configs -> firebaseInstance.a(generalConfigTask, rideConfigTask, configs));
            long elapseTime = System.currentTimeMillis() - SplashActivity.getStartTime(activity);
            final long delay = 2000L - elapseTime;
            if (delay > 0L) {
                SplashActivity.getHandler(activity).postDelayed(new SplashNavigateRunnable(this), delay);
            } else {
                SplashActivity.navigateNext(activity);
            }
        }
    }
}
