package app.ui.click;

import app.data.Delivery;
import app.network.ApiClient;
import app.ui.ProgressDialog;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

/**
 * Answer to a photo suggested for a place from the home screen: closes the progress dialog and
 * tells the outcome.
 */
public class ImageUploadCallback implements ApiClient.ResponseCallback {
    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final Delivery place;

    public ImageUploadCallback(MainActivity activity, ProgressDialog progressDialog, Delivery place) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.place = place;
    }

    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        AppUtils.showLongToast(activity, R.string.edit_ok);
    }

    @Override
    public void onError(int code, String response) {
        progressDialog.dismiss();
        AppUtils.showLongToast(activity, response);
    }
}
