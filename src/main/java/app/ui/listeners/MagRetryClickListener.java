/*
 * Retries the magazine load: shows the full progress layout and requests the list url again.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;

import tech.obvalin.locs.activities.MagActivity;

/**
 * The error dialog's retry button: loads the magazine's first page again.
 */
public class MagRetryClickListener implements DialogInterface.OnClickListener {

    public final MagActivity activity;

    public MagRetryClickListener(MagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MagActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
        // This is the same list url that MagApiCallback passes to handleResponse.
        MagActivity.requestPage(activity, MagActivity.getListUrl(activity));
    }
}
