/*
 * Handles the sub-category reply for one entry of the category list. It passes the parsed JSON and
 * the entry's position to handleSubCategories.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.CategoryListActivity;

public class CategoryListResponseCallback implements ApiClient.ResponseCallback {
    public final int position;
    public final CategoryListActivity activity;

    public CategoryListResponseCallback(CategoryListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject object = new JSONObject(response);
            activity.handleSubCategories(object, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int code, String errorMessage) {
        // A 404 means there is nothing to show, so the screen shows err_no_data_found and closes.
        // Any other code keeps the screen open with an internal_error toast.
        if (code == 404) {
            AppUtils.showLongToast(activity, R.string.err_no_data_found);
            activity.finish();
        }
        else {
            AppUtils.showLongToast(activity, R.string.internal_error);
        }

    }
}
