/*
 * Click handler for an email-entry dialog in ProfileActivity. It checks the typed address with
 * AppUtils.isValidEmail, and only then submits it and closes the dialog.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileEmailClickListener implements View.OnClickListener {

    final androidx.appcompat.app.AlertDialog dialog;
    final EditText emailInput;
    final ProfileActivity activity;

    public ProfileEmailClickListener(ProfileActivity activity, EditText emailInput, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        String email = this.emailInput.getText().toString();
        // An invalid address marks the field with an error and keeps the dialog open. A valid one
        // clears any earlier error first.
        if (!AppUtils.isValidEmail(email)) {
            this.emailInput.setError(activity.getString(R.string.email_condition_error));
        } else {
            this.emailInput.setError(null);
            ProfileActivity.callSubmitEmail(this.activity, email);
            this.dialog.dismiss();
        }
    }
}
