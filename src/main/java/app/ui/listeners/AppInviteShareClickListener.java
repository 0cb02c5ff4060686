/*
 * Shares the app when its button is clicked. With the promotion on, a logged-in user is needed and
 * a link share starts. Otherwise text from remote config is shared, followed by a store link. The
 * store link comes from an index that maps a store key to one of five link forms.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AppInviteActivity;
import tech.obvalin.locs.activities.LoginActivity;
import app.util.AppUtils;

public class AppInviteShareClickListener implements View.OnClickListener {
    public final AppInviteActivity activity;

    public AppInviteShareClickListener(AppInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String defaultMarketLink = "http://cafebazaar.ir/app/" + "com.example.app";
        int storeIndex = -1;
        // The key "play" maps to index 0, which picks the Google Play details link. Any other key
        // leaves -1, which falls through to the default link.
        switch ("play") {
            case "play":
                storeIndex = 0;
                break;
            default:
                break;
        }
        String marketLink;
        switch (storeIndex) {
            case 0:
                marketLink = "https://play.google.com/store/apps/details?id=" + "com.example.app";
                break;
            case 1:
                marketLink = "http://cafebazaar.ir/app/" + "com.example.app";
                break;
            case 2:
                marketLink = "https://myket.ir/app/" + "com.example.app";
                break;
            case 3:
                marketLink = "http://iranapps.com/app/" + "com.example.app";
                break;
            case 4:
                marketLink = "https://www.charkhoneh.com/YOUR_APP_ID";
                break;
            default:
                marketLink = "http://cafebazaar.ir/app/" + "com.example.app";
        }
        // When the promotion is on, the store link built above is not used.
        if (AppInviteActivity.isPromoEnabled(activity)) {
            // A null user id means nobody is logged in. A toast explains this and the login screen
            // opens, and no share starts.
            if (AppInviteActivity.getUserId(activity) == null) {
                AppUtils.showLongToast(activity, R.string.app_invite_log_in_required);
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
            } else {
                AppInviteActivity.startShareAppLink(activity);
                // Only this branch disables the button. The logged-out and text-share branches
                // leave it enabled.
                AppInviteActivity.disableShareButton(activity);
            }
        } else {
            // The message is the remote description, a blank line, then the store link. The remote
            // "app_invite_social_title" is passed as the share title.
            String message = AppInviteActivity.getRemoteConfig(activity).getString("app_invite_social_description") + "\n\n" + marketLink;
            AppInviteActivity.startShareText(activity, AppInviteActivity.getRemoteConfig(activity).getString("app_invite_social_title"), message);
        }
    }
}
