/*
 * Callback interface whose single method receives a b_2 instance.
 */
package c.d.a.b.k;

public interface d_2 {
    void a(b_2 map);
}
