/*
 * Wraps the f_2 callback that b_2.a(f_2) sends under code 87.
 */
package c.d.a.b.k;

import c.d.a.b.k.a.r;

public final class l extends r {
    public final b_2.f_2 a;

    public l(b_2 map, b_2.f_2 callback) {
        this.a = callback;
    }
}
