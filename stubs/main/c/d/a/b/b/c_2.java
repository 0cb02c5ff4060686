// Stand-in for the analytics library's event hit builder (not served).
package c.d.a.b.b;

public class c_2 extends e_2<c_2> {

    public c_2() {
        a("&t", "event");
    }
}
