/*
 * Handles the server reply to one photo upload. On success it reads data.photo_id from the JSON
 * body and passes it, with this photo's index, to AddEditPlaceActivity.onPhotoUploaded. A 401 bans
 * the user and closes the activity. Any other error shows the message, hides the progress layout
 * and re-enables submit so the user can try again.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.MainActivity;

public class AddEditPlacePhotoUploadCallback implements ApiClient.ResponseCallback {

    public final AddEditPlaceActivity activity;
    /**
     * Slot of the uploaded photo, handed back unchanged together with the returned photo id.
     */
    public final int index;

    public AddEditPlacePhotoUploadCallback(AddEditPlaceActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            String tag = responseObject.getJSONObject("data").getString("photo_id");
            AddEditPlaceActivity.onPhotoUploaded(activity, tag, index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        switch (errorCode) {
            case 401:
                MainActivity.banUser(activity, errorMessage);
                activity.finish();
                break;
            default:
                activity.showSnackbar(errorMessage);
                AddEditPlaceActivity.getProgressLayout(activity).setVisibility(View.GONE);
                AddEditPlaceActivity.enableSubmit(activity);
                break;
        }
    }
}
