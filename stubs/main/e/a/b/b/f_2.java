// Stand-in for the deep-link SDK's link properties, under the names the app uses:
// feature (g), channel (b) and control parameters (f); alias, stage, campaign, tags
// and duration are read through their getters.
package e.a.b.b;

import java.util.ArrayList;
import java.util.HashMap;

public class f_2 {

    public String g;
    public String b;
    public final HashMap<String, String> f = new HashMap<>();
    public String alias;
    public String stage;
    public String campaign;
    public ArrayList<String> tags;
    public int duration;

    /** Tags. */
    public ArrayList<String> t() {
        return tags;
    }

    /** Alias. */
    public String q() {
        return alias;
    }

    /** Feature. */
    public String n() {
        return g;
    }

    /** Channel. */
    public String p() {
        return b;
    }

    /** Stage. */
    public String s() {
        return stage;
    }

    /** Campaign. */
    public String o() {
        return campaign;
    }

    /** How long the link's match lasts. */
    public int r() {
        return duration;
    }
}
