/*
 * Button handler that reads the current text of the phone field and hands it to tryAddPhone on
 * EditSuggestActivity.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestSearchClickListener implements View.OnClickListener {
    public final EditSuggestActivity activity;

    public EditSuggestSearchClickListener(EditSuggestActivity editSuggestActivity) {
        activity = editSuggestActivity;
    }

    @Override
    public void onClick(View v) {
        EditSuggestActivity.tryAddPhone(activity, EditSuggestActivity.getPhoneInput(activity).getText().toString());
    }
}
