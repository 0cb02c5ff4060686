/*
 * Removes a category by the index stored in the clicked chip's tag, then redraws the chips from
 * the updated list.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Removes the clicked category chip of the place
 */
public class PlaceTagChipRemoveListener implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public PlaceTagChipRemoveListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The int cast makes remove take a position rather than an element, so the tag must be a
        // valid index.
        AddEditPlaceActivity.getCategories(activity).remove((int) view.getTag());
        AddEditPlaceActivity.updateCategories(activity);
    }
}
