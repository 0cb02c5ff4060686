/*
 * Forwards the position of a tapped suggestion row to the activity's tag source, which handles the
 * selection; the row view and id are not used.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestItemClickListener implements AdapterView.OnItemClickListener {
    public final EditSuggestActivity activity;

    public EditSuggestItemClickListener(EditSuggestActivity editSuggestActivity) {
        activity = editSuggestActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditSuggestActivity.getTagSource(activity).onItemSelected(position);
    }
}
