/*
 * Immutable description of a route point: a name, type and reference, plus three groups of data
 * held in nested static classes for display text, a key-value contact entry and template settings.
 * All outer fields are final and set once in the constructor, while the nested classes keep public
 * mutable fields.
 */
package app.data;

import java.util.Map;

public class Waypoint {

    /**
     * final fixes only the references; the public fields of the nested objects can still be
     * changed.
     */
    public final String name;
    public final WaypointDetails details;
    public final WaypointContact contact;
    public final WaypointSettings settings;
    public final String type;
    public final String reference;

    public Waypoint(String reference, String type, String description, String name,
                    WaypointDetails details, WaypointContact contact,
                    WaypointSettings settings) {
        this.name = name;
        this.type = type;
        this.reference = reference;
        this.details = details;
        this.contact = contact;
        this.settings = settings;
    }

    public static class WaypointDetails {

        public String title;
        public String subtitle;
        public String footer;

        public WaypointDetails(String title, String subtitle, String footer) {
            this.title = title;
            this.subtitle = subtitle;
            this.footer = footer;
        }
    }

    public static class WaypointContact {

        public String key;
        public String value;

        public WaypointContact(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class WaypointSettings {

        public String kind;
        public String template;
        /**
         * Stored as the given map reference, so changes the caller later makes to that map show up
         * here.
         */
        public Map<String, String> params;
        public int version;

        public WaypointSettings(String kind, String template, Map<String, String> params,
                                int version) {
            this.kind = kind;
            this.template = template;
            this.params = params;
            this.version = version;
        }
    }

}
