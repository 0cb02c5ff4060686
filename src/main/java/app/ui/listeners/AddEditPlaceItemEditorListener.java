/*
 * Adds the tag typed into the activity's tag input when the keyboard's Done action fires, and
 * keeps a tag count capped at eight.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.data.Tag;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceItemEditorListener implements TextView.OnEditorActionListener {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceItemEditorListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only text longer than two characters is accepted: "ab" is ignored and stays in the
        // field, while "cafe" goes on.
        if (actionId == EditorInfo.IME_ACTION_DONE && !AddEditPlaceActivity.getTagInput(activity).getText().toString().equals("") && AddEditPlaceActivity.getTagInput(activity).getText().length() > 2) {
            // With a count of 7 the tag is added and the count becomes 8. The next accepted text
            // shows the limit message instead.
            if (AddEditPlaceActivity.getTagCount(activity) < 8) {
                AddEditPlaceActivity.getTags(activity).add(new Tag(1, AddEditPlaceActivity.getTagInput(activity).getText().toString()));
                AddEditPlaceActivity.setTagCount(activity,AddEditPlaceActivity.getTagCount(activity) +1);
            } else {
                AddEditPlaceActivity.showTagLimitMessage(activity);
            }
            // The input is cleared and the tags redrawn whether or not the tag was added.
            AddEditPlaceActivity.getTagInput(activity).setText("");
            AddEditPlaceActivity.refreshTags(activity);
        }
        return false;
    }
}
