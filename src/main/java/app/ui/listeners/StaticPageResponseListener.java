/*
 * Shows a fetched static page in StaticPageActivity; on any error it shows a toast and closes the
 * screen.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.StaticPageActivity;

public class StaticPageResponseListener implements ApiClient.ResponseCallback {
    public final StaticPageActivity activity;

    public StaticPageResponseListener(StaticPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showPage(result);
    }

    @Override
    public void onError(int code, String msg) {
        activity.progressLayout.setVisibility(View.GONE);
        // Code 4 gets the connection_turn_on_internet message, and every other code gets
        // static_page_not_found.
        if (code == 4) {
            AppUtils.showLongToast(activity, R.string.connection_turn_on_internet);
        } else {
            AppUtils.showLongToast(activity, R.string.static_page_not_found);
        }
        // Both error paths end here, so a failed load never leaves the empty page open.
        activity.finish();
    }
}
