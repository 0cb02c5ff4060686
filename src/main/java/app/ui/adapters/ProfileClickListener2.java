/*
 * Opens a profile for a comment's author. It opens ProfileActivity when the note's label equals
 * the activity's userId, and otherwise PublicProfileActivity with the label as the "id" extra. The
 * adapter's listener must be a CommentActionHandler, since it is cast to one to reach the activity
 * that starts the screen, and any other listener type makes the cast throw.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.data.Note;
import app.ui.listeners.CommentActionHandler;
import tech.obvalin.locs.activities.ProfileActivity;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class ProfileClickListener2 implements View.OnClickListener {

    public final CommentAdapter adapter;
    public final Note item;

    public ProfileClickListener2(CommentAdapter adapter, Note item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        // Read at click time, so the listener currently set on the adapter is the one used.
        CommentAdapter.CommentActionListener listener = adapter.listener;
        Note note = item;
        final CommentActionHandler actionHandler = (CommentActionHandler) listener;

        if (actionHandler.activity.userId.equals(note.getLabel())){
            Intent intent = new Intent(actionHandler.activity, ProfileActivity.class);
            actionHandler.activity.startActivity(intent);
        }else{
            Intent intent = new Intent(actionHandler.activity, PublicProfileActivity.class);
            intent.putExtra("id" , note.getLabel());
            String currentId = actionHandler.activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
            actionHandler.activity.startActivity(intent);
        }
    }

}
