/*
 * Reports a photo upload outcome with a fixed toast text for each side; the server's error code
 * and message are not shown.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.PlaceDetailActivity;

/**
 * Receives the upload of a photo suggested from PlaceDetailActivity.
 */
public class PlaceDetailFileApiCallback implements ApiClient.ResponseCallback {
    public final PlaceDetailActivity activity;

    public PlaceDetailFileApiCallback(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The response body is not read; every success shows the same text.
        AppUtils.showLongToast(activity, "فایل شما ارسال شد و پس از بررسی به این مکان اضافه می شود");
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.showLongToast(activity, "خطایی در ارسال عکس پیش آمده است. لطفا دوباره تلاش کنید");
    }
}
