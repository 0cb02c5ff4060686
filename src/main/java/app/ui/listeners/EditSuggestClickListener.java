/*
 * Button handler that submits the suggestion through EditSuggestActivity.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestClickListener implements View.OnClickListener {
    public final EditSuggestActivity activity;

    public EditSuggestClickListener(EditSuggestActivity editSuggestActivity) {
        activity = editSuggestActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            EditSuggestActivity.submitSuggestion(activity);
        } catch (JSONException e) {
            // A JSONException thrown while submitting is only printed here and is not passed on.
            e.printStackTrace();
        }
    }
}
