package app.ui.listeners;

import app.ui.adapters.CommentAdapter2;
import tech.obvalin.locs.activities.MagCommentActivity;

/**
 * The comment list's listener: ties a tapped comment to its screen, which
 * opens the commenter's profile.
 */
public class MagCommentListener implements CommentAdapter2.CommentListener {

    public final MagCommentActivity activity;

    public MagCommentListener(MagCommentActivity activity) {
        this.activity = activity;
    }
}
