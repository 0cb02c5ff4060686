/*
 * Closes MainActivity when any button of the dialog it is attached to is pressed, ignoring which
 * button and the dialog itself.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MainActivity;

public class MainFinishClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainFinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
