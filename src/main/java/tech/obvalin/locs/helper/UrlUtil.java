/*
 * Declares two native string getters supplied by native-lib, which the static block loads on first
 * use.
 */
package tech.obvalin.locs.helper;

public class UrlUtil {

    static {
        System.loadLibrary("native-lib");
    }

    public native static String urlFromJNI();

    public native static String keyFromJNI();
}
