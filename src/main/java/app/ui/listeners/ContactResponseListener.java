/*
 * Finishes sending a contact message. On success it passes the parsed JSON to
 * ContactActivity.showResult and shows a confirmation toast; on error it shows the server message.
 * Both paths dismiss the progress dialog.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.ContactActivity;

public class ContactResponseListener implements ApiClient.ResponseCallback {
    public final ContactActivity activity;

    public ContactResponseListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            ContactActivity.showResult(activity, jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try, so the dialog closes and the confirmation toast appears even
        // when the body fails to parse.
        activity.progressDialog.dismiss();
        AppUtils.showLongToast(activity, "پیام شما با موفقیت ارسال شد و در صورت نیاز، به زودی پاسخ شما داده خواهد شد");
    }

    @Override
    public void onError(int code, String msg) {
        activity.progressDialog.dismiss();
        AppUtils.showLongToast(activity, msg);
    }
}
