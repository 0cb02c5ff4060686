/*
 * Shows the loaded user suggestions and hides progress on success. On error it hides progress,
 * then shows an empty view for 404, or shows a toast and closes for any other code.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.UserSuggestActivity;

public class UserSuggestCallback implements ApiClient.ResponseCallback {
    public final UserSuggestActivity activity;

    public UserSuggestCallback(UserSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        UserSuggestActivity.onSuggestionsLoaded(activity, response);
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, String error) {
        activity.hideProgress();
        if (statusCode == 404) {
            activity.showEmptyView();
        } else {
            AppUtils.showLongToast(activity, error);
            activity.finish();
        }
    }
}
