package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.MainActivity;

/**
 * The main fab: opens its menu, or closes it when open.
 */
public class MainToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fabMenuOpen) {
            MainActivity.hideFabMenu(activity);
        } else {
            MainActivity.openFabMenu(activity);
        }
    }
}
