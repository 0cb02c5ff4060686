/*
 * On click, sends the contact form once ContactActivity.validateForm accepts it, with a progress
 * dialog shown while it goes.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ContactActivity;

public class ContactSendClickListener implements View.OnClickListener {
    public final ContactActivity activity;

    public ContactSendClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ContactActivity.validateForm(activity)) {
            // The dialog is shown before sendComment so that it is already up while the request
            // runs.
            activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
            activity.progressDialog.show();
            try {
                ContactActivity.sendComment(activity);
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showLongToast(activity, R.string.feedback_send_fail);
            }
        } else {
            // A rejected form only dismisses the dialog, which may not be showing, and shows the
            // input_empty_firm_error toast.
            activity.progressDialog.dismiss();
            AppUtils.showLongToast(activity, R.string.input_empty_firm_error);
        }
    }
}
