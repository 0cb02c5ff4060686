package app.ui.listeners;

import app.ui.adapters.CommentAdapter;
import tech.obvalin.locs.activities.CommentActivity;

/**
 * The comment list's listener in CommentActivity; a tapped comment opens its writer's profile
 * through the activity it holds.
 */
public class CommentActionHandler implements CommentAdapter.CommentActionListener {
    public final CommentActivity activity;

    public CommentActionHandler(CommentActivity activity) {
        this.activity = activity;
    }
}
