/*
 * Handles the keyboard Done action on a text field by passing its current text to tryAddPhone,
 * whose boolean decides whether the action counts as handled.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Editor action listener class
 */
public class EditSuggestEditorActionListener implements TextView.OnEditorActionListener {

	public final EditSuggestActivity activity;

	public EditSuggestEditorActionListener(EditSuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int id, KeyEvent event) {
		if (id == EditorInfo.IME_ACTION_DONE) { // Done
			return EditSuggestActivity.tryAddPhone(activity, view.getText().toString());
		}
		// Any other action returns false so the framework keeps its default handling.
		return false;
	}
}
