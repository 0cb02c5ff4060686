/*
 * Click handler that opens MagActivity from MainActivity through ActivityLauncher, with no extras
 * and without waiting for a result.
 */
package app.ui.listeners;

import android.view.View;

import app.common.ActivityLauncher;
import tech.obvalin.locs.activities.MagActivity;
import tech.obvalin.locs.activities.MainActivity;

public class MainMagClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainMagClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.launch(activity, MagActivity.class);
    }
}
