package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.CommentActivity;

/**
 * CommentActivity's write button: asks for a comment on the shown place.
 */
public class CommentReviewClickListener implements View.OnClickListener {
    public final CommentActivity activity;

    public CommentReviewClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        b.t.Q.showCommentDialog(activity, activity.commentId, activity.itemTitle);
    }
}
