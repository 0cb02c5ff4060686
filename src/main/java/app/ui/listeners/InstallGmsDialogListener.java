/*
 * Dialog button handler on NearbyActivity that opens the store page for the com.google.android.gms
 * package through a market: URI, then finishes the activity whether or not that worked.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class InstallGmsDialogListener implements DialogInterface.OnClickListener {
    public final NearbyActivity activity;

    public InstallGmsDialogListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms"));
        try {
            // startActivity throws when no app handles market: links; the broad catch turns that
            // into a no_market_found toast instead of a crash.
            activity.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showLongToast(activity, R.string.no_market_found);
        }
        activity.finish();
    }
}
