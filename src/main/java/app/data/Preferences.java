/*
 * Display preferences with a label, level, enabled flag, summary and a JSON array of items that
 * always starts empty.
 */
package app.data;

import org.json.JSONArray;

public class Preferences {

    public String label;
    public int level;
    public boolean enabled;
    public String summary;
    public JSONArray items;

    public Preferences(String label, int level, boolean enabled) {
        this.label = label;
        this.level = level;
        this.enabled = enabled;
        this.items = new JSONArray();
    }

    /**
     * Defaults: label "name", level -1, disabled, and an empty items array.
     */
    public Preferences() {
        this.label = "name";
        this.level = -1;
        this.enabled = false;
        this.items = new JSONArray();
    }
}
