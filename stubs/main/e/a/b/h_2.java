// Stand-in for the deep-link SDK's error, under the name the app uses.
package e.a.b;

public class h_2 {

    public final String message;

    public h_2(String message) {
        this.message = message;
    }
}
