/*
 * Handles the category list reply for the main screen. On success it saves the reply's meta
 * version in settingsPrefs under categoryDbVersion, clears the categories-loading flag and hands
 * the full JSON to onCategoriesLoaded. On failure it clears the flag and falls back to a
 * categories JSON array cached in settingsPrefs. When no cache exists, it hides the progress
 * layout and shows an error toast.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.network.ApiClient;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

public class CategoriesResponseCallback implements ApiClient.ResponseCallback {
    public final MainActivity activity;

    public CategoriesResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject categoriesData = new JSONObject(response);
            JSONObject categoriesMeta = categoriesData.getJSONObject("meta");
            int version = categoriesMeta.getInt("version");
            // The version is stored before the flag is cleared. If meta or version is missing, the
            // catch runs with the loading flag still set.
            activity.settingsPrefs.edit().putInt("categoryDbVersion", version).apply();
            MainActivity.setCategoriesLoading(activity, false);
            MainActivity.onCategoriesLoaded(activity, categoriesData);
        } catch (JSONException e) {
            AppUtils.showLongToast(activity, R.string.internal_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        JSONArray categories;
        MainActivity.setCategoriesLoading(activity, false);
        String data = activity.settingsPrefs.getString("categories", "");
        // An empty string is the getString default, so it means there are no cached categories. A
        // cache that fails to parse is only logged.
        if (!data.equals("")) {
            try {
                categories = new JSONArray(data);
                MainActivity.displayCategories(activity, categories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }
}
