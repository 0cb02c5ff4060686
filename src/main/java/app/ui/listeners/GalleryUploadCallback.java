/*
 * Ends a gallery file upload for GalleryActivity. Success and error both dismiss the upload dialog
 * and differ only in the fixed long-toast text shown; neither the reply body nor the error code is
 * read.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.GalleryActivity;

public class GalleryUploadCallback implements ApiClient.ResponseCallback {

    final GalleryActivity activity;

    public GalleryUploadCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        this.activity.uploadDialog.dismiss();
        AppUtils.showLongToast(activity, "فایل شما ارسال شد و پس از بررسی به این مکان اضافه می شود");
    }

    @Override
    public void onError(int code, String message) {
        this.activity.uploadDialog.dismiss();
        AppUtils.showLongToast(activity, "خطایی در ارسال عکس پیش آمده است. لطفا دوباره تلاش کنید");
    }
}
