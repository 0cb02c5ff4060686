/*
 * Reloads the comments whenever a dialog button wired to this listener is pressed; it does not
 * check which button it was.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MagCommentActivity;

public class CommentDialogConfirmListener implements DialogInterface.OnClickListener {
    public final MagCommentActivity activity;

    public CommentDialogConfirmListener(MagCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MagCommentActivity.reloadComments(activity);
    }
}
