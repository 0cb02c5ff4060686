package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.NearbyForResultActivity;

/**
 * Opens the add-place form from the nearby picker, for a place that is not in its list.
 */
public class AddPlaceClickListener3 implements View.OnClickListener {
    public final NearbyForResultActivity activity;

    public AddPlaceClickListener3(NearbyForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddEditPlaceActivity.class));
    }
}
