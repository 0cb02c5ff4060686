/*
 * Opens the URL given at construction with an ACTION_VIEW intent when the dialog button is
 * pressed, then closes MainActivity. The URL is only parsed at click time, so a malformed string
 * is not noticed at construction.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import tech.obvalin.locs.activities.MainActivity;

public class MainOpenUrlClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public MainOpenUrlClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        activity.finish();
    }
}
