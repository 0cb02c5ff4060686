/*
 * Click handler that only closes the floating action menu of MainActivity through its static
 * hideFabMenu helper.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.MainActivity;

public class MainFilterClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainFilterClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.hideFabMenu(activity);
    }
}
