/*
 * Keeps a d_2 callback in a subclass of c.d.a.b.k.a.m.
 */
package c.d.a.b.k;

import com.google.android.gms.maps.SupportMapFragment;

public final class h_2 extends c.d.a.b.k.a.m {
    public final d_2 a;

    public h_2(SupportMapFragment.a_2 owner, d_2 callback) {
        this.a = callback;
    }
}
