/*
 * Tap-target listener for MainActivity. Tapping the highlighted target closes the TapTargetView
 * and then opens the activity's drawerLayout at the edge given by the gravity value.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.MainActivity;

public class MainDrawerListener extends com.getkeepsafe.taptargetview.TapTargetView.Listener {

    final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
        view.dismiss(true);
        activity.drawerLayout.openDrawer(8388611);
    }
}
