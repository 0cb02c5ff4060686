/*
 * Dialog button handler whose action is fixed at construction: it either finishes
 * ChooseCityActivity or calls loadCities again.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.ChooseCityActivity;

public class ChooseCityDialogListener implements DialogInterface.OnClickListener {

    final ChooseCityActivity activity;
    /**
     * True makes the button close the screen; false makes it retry loading the city list.
     */
    final boolean finishActivity;

    public ChooseCityDialogListener(ChooseCityActivity activity, boolean finishActivity) {
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.finishActivity) {
            this.activity.finish();
        } else {
            ChooseCityActivity.loadCities(this.activity);
        }
    }
}
