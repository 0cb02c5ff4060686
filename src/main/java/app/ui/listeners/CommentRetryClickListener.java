package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.CommentActivity;

/**
 * The error dialog's retry button in CommentActivity: loads the comments again.
 */
public class CommentRetryClickListener implements DialogInterface.OnClickListener {
    public final CommentActivity activity;

    public CommentRetryClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommentActivity.loadComments(activity);
    }
}
