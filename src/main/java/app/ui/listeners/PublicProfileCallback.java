/*
 * Turns a profile API reply into the label and background color of followView on
 * PublicProfileActivity. The reply must contain data.state, data.pending and meta.status.message.
 * The two flags pick a status, the status picks a label and color, and the server message is
 * toasted with the raw flags appended. Bad JSON or any missing field lands in the catch and shows
 * internal_error instead.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfileCallback implements ApiClient.ResponseCallback {
    public final PublicProfileActivity activity;

    public PublicProfileCallback(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONObject jsonMeta = jsonObject.getJSONObject("meta");
            JSONObject jsonMetaStatus = jsonMeta.getJSONObject("status");
            String response_message = jsonMetaStatus.getString("message");
            Boolean state = jsonData.getBoolean("state");
            Boolean pending = jsonData.getBoolean("pending");

            int status;
            // Tracing the flags: state true with pending false gives 0, both true gives 1, and
            // state false gives 3 whatever pending says.
            if (state && !pending) {
                status = 0;
            } else if (state && pending) {
                status = 1;
            } else if (!state) {
                status = 3;
            } else {
                status = 4;
            }

            String statusText = null;
            int statusColor = 0;
            // Each case pairs a fixed label with a color resource id, which
            // getResources().getColor resolves below.
            switch (status) {
                case 0:
                    statusText = "فالو شده";
                    statusColor = R.color.green;
                    break;
                case 1:
                    statusText = "منتظر تایید";
                    statusColor = R.color.coin;
                    break;
                case 2:
                    statusText = "مسدود شده";
                    statusColor = R.color.red;
                    break;
                case 3:
                    statusText = "فالو نشده";
                    statusColor = R.color.gray_light;
                    break;
            }

            activity.followView.setText(statusText + "");
            activity.followView.setBackgroundColor(activity.getResources().getColor(statusColor));

            // The toast shows the server's message, a blank line, then the state and pending
            // values.
            AppUtils.showShortDoneToast(activity, response_message + "\n\nstate: " + state + ", Pending: " + pending);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(activity, R.string.internal_error);
        }
    }

    @Override
    public void onError(int code, String response) {
        AppUtils.showLongToast(activity, response);
    }
}
