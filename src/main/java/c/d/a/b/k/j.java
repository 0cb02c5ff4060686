/*
 * Wraps the b_3 listener that b_2.a(b_3) sends under code 32.
 */
package c.d.a.b.k;

public final class j extends c.d.a.b.k.a.g_2 {
    public final b_2.b_3 a;

    public j(b_2 map, b_2.b_3 listener) {
        this.a = listener;
    }
}
