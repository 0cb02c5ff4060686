/*
 * Fills PublicProfileActivity from a profile response. The activity's ratingHelper parses the data
 * object into a UserProfile. Its verified flag, follower and following counts, and follow status
 * set text views and the follow label and color. The follow view gets a
 * PublicProfileFollowClickListener. A public profile also has its activities parsed and appended,
 * the adapter's total count updated and the profile bound. Any parse failure or request error
 * shows a toast and closes the activity.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.UserProfile;
import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfileLoadCallback implements ApiClient.ResponseCallback {

    public final PublicProfileActivity activity;

    public PublicProfileLoadCallback(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        app.common.ActivityLauncher.c(response, "");
        try {
            JSONObject responseJsonObject = new JSONObject(response);

            UserProfile profile = activity.ratingHelper.parseUserProfile(responseJsonObject.getJSONObject("data"));

            TextView verified = activity.findViewById(R.id.verified);
            verified.setText("وریفای است؟ " + profile.verified);

            TextView follow_count = activity.findViewById(R.id.follower_count);
            follow_count.setText(profile.followerCount + " دنبال کننده - " + profile.followingCount + " دنبال شده");

            String text = null;
            int color = 0;
            // Each status from 0 to 3 picks a fixed label and color resource; status 2, for
            // example, uses R.color.red.
            switch (profile.followStatus) {
                case 0:
                    text = "فالو شده";
                    color = R.color.green;
                    break;
                case 1:
                    text = "منتظر تایید";
                    color = R.color.coin;
                    break;
                case 2:
                    text = "مسدود شده";
                    color = R.color.red;
                    break;
                case 3:
                    text = "فالو نشده";
                    color = R.color.gray_light;
                    break;
            }

            // Appending "" passes a String to setText even when no case matched and text is still
            // null.
            activity.followView.setText(text + "");
            activity.followView.setBackgroundColor(activity.getResources().getColor(color));

            activity.findViewById(R.id.follow).setOnClickListener(new PublicProfileFollowClickListener(this));

            if (profile.isPrivate) {
                activity.findViewById(R.id.activity_holder).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.activity_holder).setVisibility(View.VISIBLE);
                // addAll appends to whatever activities the list already holds.
                activity.activities.addAll(activity.ratingHelper.parseActivities(responseJsonObject.getJSONObject("data").getJSONObject("activities").getJSONArray("data")));
            }

            // This is set after the branch, so a private profile gets the list's current size,
            // which may be zero.
            activity.activitiesAdapter.totalCount = activity.activities.size();

            activity.progressLayout.setVisibility(View.GONE);

            // Binding runs last, after the views above and the progress layout are settled.
            PublicProfileActivity.bindProfile(activity, profile);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, R.string.error_loading_activity);
            activity.finish();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        AppUtils.showLongToast(activity, R.string.error_loading_activity);
        activity.finish();
    }
}
