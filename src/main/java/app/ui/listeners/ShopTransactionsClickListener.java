/*
 * Opens UserTransactionsActivity on each tap without closing ShopActivity, so the shop stays
 * underneath in the back stack. The same screen is also opened after a successful purchase reply.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.ShopActivity;
import tech.obvalin.locs.activities.UserTransactionsActivity;

public class ShopTransactionsClickListener implements View.OnClickListener {

    public final ShopActivity activity;

    public ShopTransactionsClickListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserTransactionsActivity.class);
        activity.startActivity(intent);
    }
}
