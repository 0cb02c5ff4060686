/*
 * Wraps the a_2 adapter that b_2.a(a_2) sends under code 33.
 */
package c.d.a.b.k;

import c.d.a.b.k.a.z;

public final class k extends z {
    public final b_2.a_2 a;

    public k(b_2 map, b_2.a_2 adapter) {
        this.a = adapter;
    }
}
