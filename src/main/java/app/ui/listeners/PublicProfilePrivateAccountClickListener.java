/*
 * Click handler that only shows a short done-style toast with a fixed label; it changes no state.
 */
package app.ui.listeners;

import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfilePrivateAccountClickListener implements View.OnClickListener {
    public final PublicProfileActivity activity;

    public PublicProfilePrivateAccountClickListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showShortDoneToast(activity, "حساب خصوصی");
    }
}
