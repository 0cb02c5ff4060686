/*
 * Click handler that finishes PublicProfileActivity; the clicked view is not read, so any view it
 * is set on closes the screen.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfileCloseListener implements View.OnClickListener {
    public final PublicProfileActivity activity;

    public PublicProfileCloseListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
