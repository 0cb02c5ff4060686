/*
 * Handles the send button of the comment dialog: it reads the typed text and posts it unless it is
 * empty.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import org.json.JSONException;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MagCommentActivity;

public class CommentDialogClickListener implements DialogInterface.OnClickListener {
    public final CommentClickListener owner;

    public CommentDialogClickListener(CommentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String commentBody = String.valueOf(owner.activity.editable.getText());
        // Only an exactly empty string is rejected; text made only of spaces is posted as is.
        if (commentBody.equals("")) {
            AppUtils.showLongToast(owner.activity, R.string.input_empty_error);
        } else {
            try {
                MagCommentActivity.postComment(owner.activity, commentBody);
            } catch (JSONException e) {
                AppUtils.showLongToast(owner.activity, R.string.comment_send_error);
            }
        }
        // This runs on every path, so empty input or a failed post also closes the dialog.
        dialog.dismiss();
    }
}
