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
        ShopActivity.getProgressLayout(activity).setVisibility(View.GONE);
        List<Ticket> items = ShopActivity.parseItems(activity, data);
        if (items != null) {
            ShopActivity.showItems(activity, items);
        }
    }

    @Override
    public void onError(int code, String error) {
        ShopActivity.getProgressLayout(activity).setVisibility(View.GONE);
        if (code == 404) {
            AppUtils.showLongToast(activity, R.string.shop_not_available);
            activity.finish();
        }
    }
}
