/*
 * Toggles one feature tag of PlaceListOnMapActivity and redraws the tags; the clicked view's tag
 * must be an Integer index into the feature tag list.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListCheckClickListener implements View.OnClickListener {
    public final PlaceListOnMapActivity activity;

    public PlaceListCheckClickListener(PlaceListOnMapActivity placeListOnMapActivity) {
        activity = placeListOnMapActivity;
    }

    @Override
    public void onClick(View v) {
        // Writing back the negation of the stored flag means a second tap restores the first
        // state.
        boolean isSelected = !PlaceListOnMapActivity.getFeatureTags(activity).get(((Integer) v.getTag()).intValue()).checked;
        PlaceListOnMapActivity.getFeatureTags(activity).get(((Integer) v.getTag()).intValue()).checked = isSelected;
        PlaceListOnMapActivity.refreshFeatureTags(activity);
    }
}
