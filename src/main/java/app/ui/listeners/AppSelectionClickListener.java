package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.data.Vendor;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.OtherAppsActivity;

/**
 * A tapped app of the publisher: opens it when it is installed, otherwise its page in the
 * device's app market.
 */
public class AppSelectionClickListener implements OtherAppsActivity.OnAppSelectedListener {

    public final OtherAppsActivity activity;

    public AppSelectionClickListener(OtherAppsActivity activity) {
        this.activity = activity;
    }

    public void onAppSelected(Vendor app) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.vendorCode);
        // Both checks are needed: an installed package may have no launcher activity, and then the
        // market page opens instead.
        if (AppUtils.isPackageInstalled(activity, app.vendorCode) && launch != null) {
            activity.startActivity(launch);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.vendorCode)));
        } catch (ActivityNotFoundException e) {
            AppUtils.showLongToast(activity, R.string.no_market_found);
        }
    }
}
