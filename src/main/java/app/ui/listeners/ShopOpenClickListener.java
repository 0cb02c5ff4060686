/*
 * Opens the shop screen from the main screen on click, using a plain intent that carries no
 * extras.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.ShopActivity;

public class ShopOpenClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShopOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShopActivity.class);
        activity.startActivity(intent);
    }
}
