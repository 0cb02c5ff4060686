package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.MainActivity;

public class AddPlaceResponseListener implements ApiClient.ResponseCallback {
    public final AddEditPlaceActivity activity;

    public AddPlaceResponseListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

        AddEditPlaceActivity.handlePlaceResponse(activity, result);
        AddEditPlaceActivity.onPlaceSaved(activity);
        AddEditPlaceActivity.getProgressView(activity).setVisibility(View.GONE);
        AddEditPlaceActivity.resetSubmitState(activity);
    }

    @Override
    public void onError(int code, String msg) {
        if (code == 401) {
            MainActivity.handleUnauthorized(activity, msg);
            activity.finish();
        } else {
            if (code == 404 || code > 500) {
                activity.finish();
            } else {
                activity.showError(msg);
                AddEditPlaceActivity.getProgressView(activity).setVisibility(View.GONE);
            }
            AddEditPlaceActivity.resetSubmitState(activity);
        }
    }
}
