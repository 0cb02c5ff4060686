/*
 * Holds one final c.d.a.b.g.b_2, which b_2 sends to its delegate.
 */
package c.d.a.b.k;

import b.t.Q;

public final class a_2 {
    public final c.d.a.b.g.b_2 a;

    public a_2(c.d.a.b.g.b_2 wrapper) {
        Q.a(wrapper);
        this.a = wrapper;
    }
}
