/*
 * Opens the url given at construction from MagPostDetailActivity through an ACTION_VIEW intent, so
 * whichever installed app claims the link handles it.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import tech.obvalin.locs.activities.MagPostDetailActivity;

public class OpenMagPostUrlListener implements View.OnClickListener {
    public final MagPostDetailActivity activity;
    public final String url;

    public OpenMagPostUrlListener(MagPostDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "برنامه‌ای برای باز کردن لینک یافت نشد", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
