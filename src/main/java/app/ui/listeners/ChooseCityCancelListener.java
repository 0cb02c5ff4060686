/*
 * Dialog button handler that dismisses the dialog and then finishes ChooseCityActivity, so the
 * user leaves the city chooser.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.ChooseCityActivity;

public class ChooseCityCancelListener implements DialogInterface.OnClickListener {

    final ChooseCityActivity activity;

    public ChooseCityCancelListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
