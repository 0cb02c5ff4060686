/*
 * Removes one tag from AddEditPlaceActivity's list when its view is clicked, then redraws the
 * tags.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class PlaceTagRemoveListener implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public PlaceTagRemoveListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold an Integer position, and the (int) cast selects removal by
        // index rather than by value.
        AddEditPlaceActivity.getTags(activity).remove((int) view.getTag());
        AddEditPlaceActivity.refreshTags(activity);
    }
}
