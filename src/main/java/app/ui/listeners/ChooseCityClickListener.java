/*
 * Opens the city chooser for a result under request code 1005, with the changeCity extra set to
 * false.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.ChooseCityActivity;

public class ChooseCityClickListener implements View.OnClickListener {
    public final Activity activity;

    public ChooseCityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on the base context, but the result still returns to this activity.
        Intent intent = new Intent(activity.getBaseContext(), ChooseCityActivity.class);
        intent.putExtra("changeCity", false);
        activity.startActivityForResult(intent, 1005);
    }
}
