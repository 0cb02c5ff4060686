/*
 * Wraps the e_2 listener that b_2.a(e_2) sends under code 30.
 */
package c.d.a.b.k;

import c.d.a.b.k.a.o;

public final class i extends o {
    public final b_2.e_2 a;

    public i(b_2 map, b_2.e_2 listener) {
        this.a = listener;
    }
}
