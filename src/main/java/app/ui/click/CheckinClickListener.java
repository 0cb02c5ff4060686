/*
 * Handles a tap on the check-in button. It first requires both coordinates to be known and less
 * than 3000 m apart. It then swaps the dialog's content for its progress layout and posts the
 * device position to locations/<customer>/checkin. The same object is the request's callback, so
 * onSuccess or onError closes the check-in dialog and shows the answer in resultBuilder's dialog.
 */
package app.ui.click;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.Delivery;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import tech.obvalin.locs.activities.MainActivity;

/**
 * The check-in dialog's button: checks the user in at the picked place when the device is within
 * 3 km of it, then tells the answer in a dialog.
 */
public class CheckinClickListener implements View.OnClickListener, ApiClient.ResponseCallback {

    public final LatLng locationCoordinates;
    public final LatLng deviceCoordinates;
    public final LinearLayout dialogLayout;
    public final LinearLayout progressLayout;
    public final Delivery place;
    public final MainActivity activity;
    public final FontDialogBuilder resultBuilder;
    public final AlertDialog dialog;

    public CheckinClickListener(LatLng locationCoordinates, LatLng deviceCoordinates,
                                LinearLayout dialogLayout, LinearLayout progressLayout, Delivery place,
                                MainActivity activity, FontDialogBuilder resultBuilder, AlertDialog dialog) {
        this.locationCoordinates = locationCoordinates;
        this.deviceCoordinates = deviceCoordinates;
        this.dialogLayout = dialogLayout;
        this.progressLayout = progressLayout;
        this.place = place;
        this.activity = activity;
        this.resultBuilder = resultBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // computeDistanceBetween gives metres, so 2999 m passes. A distance of 3000 m or more, or
        // an unknown position, closes the dialog with a toast and sends nothing.
        if (locationCoordinates == null || deviceCoordinates == null
                || SphericalUtil.computeDistanceBetween(deviceCoordinates, locationCoordinates) >= 3000.0) {
            dialog.dismiss();
            AppUtils.showLongToast(activity, "شما در محدوده این مکان قرار ندارید");
            return;
        }
        dialogLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        JSONObject body = new JSONObject();
        try {
            // The body carries the device's position, not the place's. put only throws for NaN or
            // infinite numbers.
            body.put("lat", deviceCoordinates.latitude);
            body.put("lng", deviceCoordinates.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendPath encodes each segment, so a customer id containing slashes or spaces stays one
        // path segment.
        String url = Uri.parse(ApiEndpoints.baseUrl).buildUpon().appendPath("locations")
                .appendPath(place.customer).appendPath("checkin").build().toString();
        ApiClient client = new ApiClient(ApiClient.HttpMethod.JSON_POST);
        client.callback = this;
        client.withAuth(activity);
        client.body = body;
        client.send(url);
        // Queued with the short policy: a 15 s timeout and one retry.
        RequestManager.getInstance(activity).addShortRequest(client.request);
    }

    @Override
    public void onSuccess(String response) {
        dialog.dismiss();
        String message = "";
        try {
            // Reads meta.status.message. If any level is missing, the message stays empty and the
            // result dialog is still shown, empty.
            message = new JSONObject(response).getJSONObject("meta").getJSONObject("status").getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultBuilder.setMessage(message);
        resultBuilder.show();
    }

    @Override
    public void onError(int code, String response) {
        dialog.dismiss();
        // The error text the client passes is shown as is.
        resultBuilder.setMessage(response);
        resultBuilder.show();
    }
}
