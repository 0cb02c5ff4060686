package app.ui.listeners;

import tech.obvalin.locs.activities.MainActivity;

public class MainDrawerListener extends c.b.a.r.a_2 {

    final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(c.b.a.r view) {
        view.a(true);
        activity.drawerLayout.h(8388611);
    }
}
