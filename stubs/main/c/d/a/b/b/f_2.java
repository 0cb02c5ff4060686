// Stand-in for the analytics library's screen-view hit builder (not served).
package c.d.a.b.b;

public class f_2 extends e_2<f_2> {

    public f_2() {
        a("&t", "screenview");
    }
}
