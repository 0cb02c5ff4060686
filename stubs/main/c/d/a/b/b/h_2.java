// Stand-in for the analytics tracker (not served): keeps the fields it is given and
// the hits it is sent, which no analytics server can receive here.
package c.d.a.b.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h_2 {

    public final Map<String, String> fields = new HashMap<>();
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets a field that goes with every later hit. */
    public void c(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        hits.add(sent);
    }
}
