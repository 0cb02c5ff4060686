/*
 * Dialog button handler that reloads the post shown in the given activity through its static
 * reloadPost. Every button index does the same thing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagPostDetailClickListener implements DialogInterface.OnClickListener {

    public final MagPostDetailActivity activity;

    public MagPostDetailClickListener(MagPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MagPostDetailActivity.reloadPost(activity);
    }
}
