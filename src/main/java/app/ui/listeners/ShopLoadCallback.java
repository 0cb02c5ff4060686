/*
 * Fills the shop list. The progress layout is hidden on both outcomes, and a successful body is
 * parsed by the activity into Ticket items and shown unless parsing returns null. Only error code
 * 404 shows a shop-unavailable toast and closes the activity; other codes leave the activity open
 * without a message.
 */
package app.ui.listeners;

import android.view.View;

import java.util.List;

import app.data.Ticket;
import app.network.ApiClient.ResponseCallback;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ShopActivity;

public class ShopLoadCallback implements ResponseCallback {

    public final ShopActivity activity;

    public ShopLoadCallback(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        activity.progressLayout.setVisibility(View.GONE);
        List<Ticket> items = activity.parseItemsJson(data);
        if (items != null) {
            activity.showItems(items);
        }
    }

    @Override
    public void onError(int code, String error) {
        activity.progressLayout.setVisibility(View.GONE);
        if (code == 404) {
            AppUtils.showLongToast(activity, R.string.shop_not_available);
            activity.finish();
        }
    }
}
