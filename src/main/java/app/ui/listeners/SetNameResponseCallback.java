/*
 * On success, saves the name held by the activity under username in the user preferences, toasts
 * set_bio_succes and closes the screen. On error, toasts the server message and re-enables the
 * save button so the user can retry.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.SetNameActivity;

public class SetNameResponseCallback implements ApiClient.ResponseCallback {
    public final SetNameActivity activity;

    public SetNameResponseCallback(SetNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        SharedPreferences settings = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("username", activity.getUserName());
        editor.apply();
        AppUtils.showLongToast(activity, activity.getString(R.string.set_bio_succes));
        activity.finish();
    }

    @Override
    public void onError(int code, String errorMessage) {

        AppUtils.showLongToast(activity, errorMessage);
        activity.getSaveButton().setEnabled(true);
        // Restores the button's fixed label along with its enabled state.
        activity.getSaveButton().setText("\u0630\u062e\u06cc\u0631\u0647");

    }
}
