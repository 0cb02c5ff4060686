/*
 * After the bio update succeeds, stores the bio given at construction on the activity and shows it
 * in bioView. When the stored bio counts as empty, a gray placeholder is shown instead. Both
 * outcomes dismiss the progress dialog.
 */
package app.ui.listeners;

import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileBioCallback implements ResponseCallback {

    public final ProfileActivity activity;
    public final String bio;

    public ProfileBioCallback(ProfileActivity activity, String bio) {
        this.activity = activity;
        this.bio = bio;
    }

    @Override
    public void onSuccess(String data) {
        AppUtils.showLongToast(activity, R.string.set_bio_succes);
        // Concatenating with an empty string turns a null bio into the text null, which the check
        // below treats as empty.
        ProfileActivity.setBio(activity, "" + bio);
        // Only the exact strings null and a single space count as empty; an empty string or two
        // spaces is shown in the dark color.
        if (ProfileActivity.getBio(activity).equals("null") || ProfileActivity.getBio(activity).equals(" ")) {
            activity.bioView.setText("درباره من ...");
            activity.bioView.setTextColor(activity.getResources().getColor(R.color.gray));
        } else {
            activity.bioView.setText(ProfileActivity.getBio(activity));
            activity.bioView.setTextColor(activity.getResources().getColor(R.color.gray_dark));
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(int code, String error) {
        AppUtils.showLongToast(activity, error);
        activity.progressDialog.dismiss();
    }
}
