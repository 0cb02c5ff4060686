package app.ui.listeners;

import app.data.Delivery;
import tech.obvalin.locs.activities.NearbyActivity;

public class NearbyRequestHolder implements c.f.a.S {
    public final c.d.a.b.k.b.g_2 marker;
    public final Delivery place;
    public final NearbyActivity activity;

    public NearbyRequestHolder(NearbyActivity activity, c.d.a.b.k.b.g_2 marker, Delivery place) {
        this.activity = activity;
        this.marker = marker;
        this.place = place;
    }
}
