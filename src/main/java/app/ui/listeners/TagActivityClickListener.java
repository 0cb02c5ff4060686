/*
 * Click handler that calls openMap on the TagActivity it was built with.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.TagActivity;

public class TagActivityClickListener implements android.view.View.OnClickListener {
    public final TagActivity activity;

    public TagActivityClickListener(TagActivity tagActivity) {
        this.activity = tagActivity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.openMap();
    }
}
