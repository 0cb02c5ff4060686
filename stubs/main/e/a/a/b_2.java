// Stand-in for the deep-link SDK's shareable content object, under the names the app
// uses: canonical id (a) and URL (b), title (c), description (d), image URL (e_4), its
// metadata (f), whether it is public (g), keywords (h) and expiry (i).
package e.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class b_2 {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e_4;
    public final Metadata f = new Metadata();
    public a_2 g = a_2.PUBLIC;
    public final ArrayList<String> h = new ArrayList<>();
    public long i;

    /** Whether the content may be indexed. */
    public enum a_2 { PUBLIC, PRIVATE }

    /** The content's own key-value metadata. */
    public static class Metadata {
        public final HashMap<String, String> w = new HashMap<>();

        /** The metadata as JSON. */
        public JSONObject n() {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : w.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException ignored) {
                // keys are plain strings
            }
            return json;
        }
    }
}
