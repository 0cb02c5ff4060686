/*
 * Opens the place add/edit screen from the business profile screen when the attached view is
 * clicked. The intent carries no extras, so nothing from the profile is passed along.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.BusinessProfileActivity;

public class AddPlaceClickListener implements View.OnClickListener {
    public final BusinessProfileActivity activity;

    public AddPlaceClickListener(BusinessProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddEditPlaceActivity.class));
    }
}
