// Stand-in for the deep-link SDK's link builder, under the names the app uses: the link's
// data (a), channel (b), alias (c), stage (d), campaign (e_4), feature (f), type (g),
// duration (h), tags (i), the SDK instance (j, null while the SDK isn't set up), whether
// to fall back to a long link (k) and the context (l).
package e.a.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class o {

    public JSONObject a;
    public String b;
    public String c;
    public String d;
    public String e_4;
    public String f;
    public int g;
    public int h;
    public ArrayList<String> i;
    public final f_2 j;
    public boolean k = true;
    public final Context l;

    public o(Context context) {
        this.l = context.getApplicationContext();
        this.j = f_2.b();
        this.a = new JSONObject();
    }

    /** Adds a key and value to the link's data. */
    public o a(String key, Object value) {
        try {
            if (a == null) {
                a = new JSONObject();
            }
            a.put(key, value);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        return this;
    }
}
