/*
 * Handles a dialog button for MainActivity with the action fixed at construction. With
 * finishOnClick set, it closes the activity. Otherwise it starts loading the slider and then the
 * home categories.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MainActivity;

public class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean finishOnClick;

    public MainDialogClickListener(MainActivity activity, boolean finish) {
        this.activity = activity;
        this.finishOnClick = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishOnClick) {
            activity.finish();
        } else {
            MainActivity.startLoadSlider(activity);
            MainActivity.startLoadHomeCategories(activity);
        }
    }
}
