/*
 * Click handler that reloads the comments of the MagCommentActivity it was built with, through the
 * static reloadComments.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.MagCommentActivity;

public class MagCommentClickListener implements View.OnClickListener {
    public final MagCommentActivity activity;

    public MagCommentClickListener(MagCommentActivity magCommentActivity) {
        this.activity = magCommentActivity;
    }

    @Override
    public void onClick(View v) {
        MagCommentActivity.reloadComments(activity);
    }
}
