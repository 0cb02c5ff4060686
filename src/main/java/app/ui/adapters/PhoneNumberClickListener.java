/*
 * Dials the number at a fixed list index through the detail activity, then closes that activity's
 * dialog if it has one.
 */
package app.ui.adapters;

import android.view.View;

public class PhoneNumberClickListener implements View.OnClickListener {

    public final PhoneNumberAdapter adapter;
    public final int position;

    public PhoneNumberClickListener(PhoneNumberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.dialNumber(adapter.phoneNumbers.get(position));
        // The null check allows the list to be shown when no dialog is open.
        if (adapter.activity.dialog != null) adapter.activity.dialog.dismiss();
    }
}
