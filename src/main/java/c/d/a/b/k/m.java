/*
 * Wraps the c_2 listener that b_2.a(c_2) sends under code 28.
 */
package c.d.a.b.k;

public final class m extends c.d.a.b.k.a.i {
    public final b_2.c_2 a;

    public m(b_2 map, b_2.c_2 listener) {
        this.a = listener;
    }
}
