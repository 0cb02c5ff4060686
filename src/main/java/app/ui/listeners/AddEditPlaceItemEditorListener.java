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
        if (actionId == EditorInfo.IME_ACTION_DONE && !AddEditPlaceActivity.getNameInput(activity).getText().toString().equals("") && AddEditPlaceActivity.getNameInput(activity).getText().length() > 2) {
            if (AddEditPlaceActivity.getTagCount(activity) < 8) {
                AddEditPlaceActivity.getTags(activity).add(new Tag(1, AddEditPlaceActivity.getNameInput(activity).getText().toString()));
                AddEditPlaceActivity.setTagCount(activity,AddEditPlaceActivity.getTagCount(activity) +1);
            } else {
                AddEditPlaceActivity.showTagLimit(activity);
            }
            AddEditPlaceActivity.getNameInput(activity).setText("");
            AddEditPlaceActivity.refreshTags(activity);
        }
        return false;
    }
}
