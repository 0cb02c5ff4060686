/*
 * Click handler for the update notice that opens the update_url from the main screen's remote
 * config in whatever app handles ACTION_VIEW.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tech.obvalin.locs.activities.MainActivity;

/**
 * The update notice's button: opens the update_url that remote config names.
 */
public class UpdateNoticeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public UpdateNoticeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The URL is read when the button is clicked, not when the listener is built; Uri.parse
        // accepts the string without checking it.
        String url = MainActivity.getRemoteConfig(activity).getString("update_url");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
