/*
 * Passes the field's text to the activity's phone-number adding routine when the keyboard's Done
 * action fires, and returns that routine's result.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceEditorActionListener implements TextView.OnEditorActionListener {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceEditorActionListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return AddEditPlaceActivity.addPhoneNumber(activity, v.getText().toString());
        }
        // Other actions return false, so their default editor handling still runs.
        return false;
    }
}
