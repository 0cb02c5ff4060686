/*
 * Hands a button click on the place add/edit screen to AddEditPlaceActivity.submitPlace for the
 * held activity.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddPlaceClickListener2 implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public AddPlaceClickListener2(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AddEditPlaceActivity.submitPlace(activity);
        } catch (JSONException e) {
            // A JSONException is only printed, so the user gets no message.
            e.printStackTrace();
        }
    }
}
