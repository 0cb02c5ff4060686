/*
 * Buys the Ticket captured at construction when the dialog button is pressed, by passing it to
 * ShopActivity.buyItem. Which button was pressed is not checked.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.data.Ticket;

import tech.obvalin.locs.activities.ShopActivity;

public class ShopDialogClickListener implements DialogInterface.OnClickListener {

    public final ShopActivity activity;
    public final Ticket item;

    public ShopDialogClickListener(ShopActivity activity, Ticket item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.buyItem(item);
    }
}
