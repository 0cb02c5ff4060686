package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceConfirmListener implements View.OnClickListener {

    public final AddEditPlaceActivity activity;
    public final c.d.a.c.f.h_2 dialog;

    public AddEditPlaceConfirmListener(AddEditPlaceActivity activity, c.d.a.c.f.h_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AddEditPlaceActivity.submitPlace(activity);
    }
}
