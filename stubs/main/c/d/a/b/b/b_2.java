// Stand-in for the analytics tracker library (not served by any registry), under the
// obfuscated names the app calls: hands out one tracker per configuration resource.
package c.d.a.b.b;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    private static b_2 instance;
    private final Map<Integer, h_2> trackers = new HashMap<>();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** The tracker configured by the given xml resource. */
    public synchronized h_2 a(int configResId) {
        return trackers.computeIfAbsent(configResId, id -> new h_2());
    }
}
