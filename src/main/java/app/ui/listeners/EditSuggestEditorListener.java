/*
 * Turns the text typed in the tag field into a new tag when the keyboard's Done action fires, and
 * stops adding tags once the activity's tag counter reaches 8.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.data.Tag;
import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestEditorListener implements TextView.OnEditorActionListener {
    public final EditSuggestActivity activity;

    public EditSuggestEditorListener(EditSuggestActivity editSuggestActivity) {
        activity = editSuggestActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if (!EditSuggestActivity.getTagInput(activity).getText().toString().equals("")) {
                // Input needs at least three characters; shorter text stays in the field and
                // nothing else happens.
                if (EditSuggestActivity.getTagInput(activity).getText().length() > 2) {
                    // With a counter of 7 the tag is added and the counter becomes 8; at 8 the
                    // limit message is shown instead.
                    if (EditSuggestActivity.getTagCount(activity) < 8) {
                        EditSuggestActivity.getTags(activity).add(new Tag(1, EditSuggestActivity.getTagInput(activity).getText().toString()));
                        EditSuggestActivity.setTagCount(activity, EditSuggestActivity.getTagCount(activity) + 1);
                    } else {
                        EditSuggestActivity.showTagLimit(activity);
                    }
                    // The field is cleared and the tag views refreshed whether or not the tag was
                    // added.
                    EditSuggestActivity.getTagInput(activity).setText("");
                    EditSuggestActivity.refreshTags(activity);
                    activity.trackEvent("place", "newTag", EditSuggestActivity.getTagInput(activity).getText().toString());
                }
            }
        }

        // Returning false leaves the event unconsumed, so the default editor action still runs.
        return false;
    }
}
