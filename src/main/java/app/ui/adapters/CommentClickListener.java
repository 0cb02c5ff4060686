/*
 * Opens a profile screen for a comment's author when a comment row is tapped. The adapter's
 * listener is cast to MagCommentListener to reach its activity, and that activity's userId picks
 * the target. A match with the comment's user id opens the user's own ProfileActivity; any other
 * id opens PublicProfileActivity with that id in the "id" extra.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.data.CommentItem;
import app.ui.listeners.MagCommentListener;

import tech.obvalin.locs.activities.ProfileActivity;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class CommentClickListener implements View.OnClickListener {
    public final CommentAdapter2 adapter;
    public final CommentItem item;
    public CommentClickListener(CommentAdapter2 adapter, CommentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The listener is read from the adapter at click time, not captured at bind time; it must
        // be a MagCommentListener or the cast throws ClassCastException.
        CommentAdapter2.CommentListener Object = adapter.listener;
        CommentItem commentItem = item;
        MagCommentListener magCommentListener = (MagCommentListener) Object;
        // equals is called on the activity's userId, so that field must be non-null when a comment
        // is tapped.
        if(magCommentListener.activity.userId.equals(commentItem.getUserId())){
            Intent intent = new Intent(magCommentListener.activity, ProfileActivity.class);
            magCommentListener.activity.startActivity(intent);
        }else {
            Intent intent = new Intent(magCommentListener.activity, PublicProfileActivity.class);
            intent.putExtra("id",commentItem.getUserId());
            magCommentListener.activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
            magCommentListener.activity.startActivity(intent);
        }

    }


}
