/*
 * Text block made of headline, subtitle, body, footer and a label, all set through the
 * constructor; getLabel exposes the label.
 */
package app.data;

public class Note {

    public String headline;
    public String subtitle;
    public String label;
    public String body;
    public String footer;

    public Note(String headline, String subtitle, int state, String body, String label,
                String footer) {
        this.headline = headline;
        this.subtitle = subtitle;
        this.body = body;
        this.footer = footer;
        this.label = label;
    }

    public String getLabel() {

        return this.label;
    }

}
