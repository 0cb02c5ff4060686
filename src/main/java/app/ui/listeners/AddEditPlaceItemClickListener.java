/*
 * Passes only the tapped row's position to the activity's tag suggestion source. The row view and
 * id are ignored, so the position must match that source's own list order.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Adds the tag suggestion the user picked from the tag input's list
 */
public class AddEditPlaceItemClickListener implements AdapterView.OnItemClickListener {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceItemClickListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddEditPlaceActivity.getTagSuggestSource(activity).onItemSelected(position);
    }
}
