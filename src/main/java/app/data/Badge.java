/*
 * Badge text paired with a visibility flag; sortKey starts as "0".
 */
package app.data;

public class Badge {

    public String text;
    public boolean visible;
    public String sortKey = "0";

    public Badge(String text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }
}
