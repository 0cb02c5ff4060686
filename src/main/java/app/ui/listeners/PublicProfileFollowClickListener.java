/*
 * Click handler built by PublicProfileLoadCallback. It calls callRequestProfile on that callback's
 * PublicProfileActivity.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfileFollowClickListener implements View.OnClickListener {
    /**
     * The callback is held rather than the activity; only owner.activity is used.
     */
    public final PublicProfileLoadCallback owner;

    public PublicProfileFollowClickListener(PublicProfileLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PublicProfileActivity.callRequestProfile(owner.activity);
    }
}
