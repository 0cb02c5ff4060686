/*
 * A tap calls loadComments on the held activity, the same reload the error dialog's retry button
 * starts.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.CommentActivity;

/**
 * CommentActivity's retry button: loads the comments again.
 */
public class CommentBookmarkClickListener implements View.OnClickListener {
    public final CommentActivity activity;

    public CommentBookmarkClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentActivity.loadComments(activity);
    }
}
