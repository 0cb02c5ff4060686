package app.ui.listeners;

import tech.obvalin.locs.activities.SelectLocationActivity;

public class SelectLocationCompleteListener implements c.d.a.b.k.b_2.b_3 {
    public final SelectLocationActivity activity;

    public SelectLocationCompleteListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.b.k.b.g_2 marker) {
        if (marker.equals(SelectLocationActivity.getMarker(activity))) {
            SelectLocationActivity.returnSelectedLocation(activity);
        }
    }
}
