/*
 * Click handler that removes one phone number from the place form's list, using the index stored
 * in the clicked chip's tag, then redraws the chips.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Removes the clicked phone number chip of the place
 */
public class RemoveItemListener implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public RemoveItemListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The int cast selects List.remove(int), removing by position; the tag must hold an
        // Integer index within the list.
        AddEditPlaceActivity.getPhones(activity).remove((int) view.getTag());
        AddEditPlaceActivity.updatePhones(activity);
    }
}
