// Stand-in for the App Indexing API's AppIndexApi type, which no registry serves at a
// fitting version; its one implementation is c.d.a.b.i.i.h_2.
package c.d.a.b.c;

public interface c_2 {
}
