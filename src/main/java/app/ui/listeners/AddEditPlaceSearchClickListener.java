package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Adds the typed phone number when its add button is clicked
 */
public class AddEditPlaceSearchClickListener implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceSearchClickListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddEditPlaceActivity.addPhoneNumber(activity, AddEditPlaceActivity.getPhoneInput(activity).getText().toString());
    }
}
