/*
 * Reads the bookmark toggle response and stores data.is_bookmarked in the place's urgent field. It
 * then redraws the favorite menu item and the small bookmark image to match, and shows the
 * server's meta.status.message as a done toast.
 */
package app.ui.listeners;

import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.Delivery;
import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Receives the bookmark toggle of PlaceDetailActivity: the place's new bookmark state is kept and
 * shown on the heart and the small bookmark icon, as bindPlace shows it.
 */
public class PlaceDetailApiCallback implements ApiClient.ResponseCallback {
    public final PlaceDetailActivity activity;

    public PlaceDetailApiCallback(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Delivery place = PlaceDetailActivity.getPlace(activity);
            // The urgent field holds the bookmark state, set from the server's answer rather than
            // flipped locally.
            place.urgent = json.getJSONObject("data").getBoolean("is_bookmarked");
            MenuItem favorite = PlaceDetailActivity.getFavoriteMenuItem(activity);
            ImageView bookmark = PlaceDetailActivity.getBookmarkIcon(activity);
            if (place.urgent) {
                // A null menu item is skipped; the bookmark image is updated either way.
                if (favorite != null) {
                    favorite.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_heart_white));
                    favorite.setChecked(true);
                }
                bookmark.setImageResource(R.drawable.ic_small_bookmark);
                // The tint goes on the drawable just set: red when bookmarked, gray otherwise.
                DrawableCompat.setTint(bookmark.getDrawable(), ContextCompat.getColor(activity, R.color.red));
            } else {
                if (favorite != null) {
                    favorite.setChecked(false);
                    favorite.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_heart_empty));
                }
                bookmark.setImageResource(R.drawable.ic_small_bookmark_line);
                DrawableCompat.setTint(bookmark.getDrawable(), ContextCompat.getColor(activity, R.color.icon_tint_gray));
            }
            AppUtils.showShortDoneToast(activity, json.getJSONObject("meta").getJSONObject("status").getString("message"));
        } catch (JSONException e) {
            // A parse failure is only logged: whatever was set before the failing key stays, and
            // no toast appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.showLongToast(activity, message);
    }
}
