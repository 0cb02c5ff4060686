/*
 * Validates and submits the name typed on the set-name screen. The text is stored on the activity
 * first, and SetNameResponseCallback reads it back from there.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import app.util.AppUtils;
import tech.obvalin.locs.activities.SetNameActivity;

public class SetNameClickListener implements View.OnClickListener {
    public final SetNameActivity activity;

    public SetNameClickListener(SetNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.setUserName(activity.getNameInput().getText().toString());

        // Names shorter than two characters, such as "A", get a toast and no request; a name such
        // as "Al" is sent.
        if (activity.getUserName().length() < 2) {
            AppUtils.showShortDoneToast(activity, "\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            return;
        }

        try {
            activity.submitName(activity.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
