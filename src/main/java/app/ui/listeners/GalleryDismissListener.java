package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.GalleryActivity;

public class GalleryDismissListener implements View.OnClickListener {

    final GalleryActivity activity;
    final c.d.a.c.f.h_2 dialog;

    public GalleryDismissListener(GalleryActivity activity, c.d.a.c.f.h_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        GalleryActivity.selectImage(this.activity);
    }
}
