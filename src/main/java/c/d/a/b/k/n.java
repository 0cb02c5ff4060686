/*
 * Wraps the d_2 listener that b_2.a(d_2) sends under code 29.
 */
package c.d.a.b.k;

public final class n extends c.d.a.b.k.a.k {
    public final b_2.d_2 a;

    public n(b_2 map, b_2.d_2 listener) {
        this.a = listener;
    }
}
