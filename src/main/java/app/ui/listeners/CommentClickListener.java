/*
 * Opens the comment dialog for a logged-in user; anyone else gets a toast and is sent to the login
 * screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.MagCommentActivity;

public class CommentClickListener implements View.OnClickListener {
    public final MagCommentActivity activity;

    public CommentClickListener(MagCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isLoggedIn) {
            // The inflated layout and its EditText are stored on the activity, where
            // CommentDialogClickListener reads the typed text through its owner.
            activity.inputLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null);
            activity.editable = (EditText) activity.inputLayout.findViewById(R.id.comment_text);
            // The send button gets a CommentDialogClickListener tied to this listener, and the
            // cancel button is given a null listener.
            MagCommentActivity.displayDialog(activity, R.string.your_comment, R.string.address,
                    R.string.send_comment, new CommentDialogClickListener(this),
                    R.string.cancel, null, activity.inputLayout);
        } else {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            AppUtils.showLongToast(activity, R.string.login_required);
            activity.startActivity(loginIntent);
        }
    }
}
