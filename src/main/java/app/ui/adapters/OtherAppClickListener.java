/*
 * Forwards a tap on one row of OtherAppsAdapter to that adapter's listener, handing over the
 * Vendor stored at the row's position.
 */
package app.ui.adapters;

import android.view.View;

import app.data.Vendor;
import app.ui.listeners.AppSelectionClickListener;

public class OtherAppClickListener implements android.view.View.OnClickListener {
    public final OtherAppsAdapter adapter;
    public final int position;

    public OtherAppClickListener(OtherAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was fixed when the row was bound, and the listener is cast to
        // AppSelectionClickListener before the call.
        Vendor item = adapter.items.get(position);
        ((AppSelectionClickListener) adapter.listener).onAppSelected(item);
    }
}
