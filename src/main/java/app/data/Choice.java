/*
 * Holds the display text of one selectable choice.
 */
package app.data;

public class Choice {

    public String text;

    public Choice(String key, String text) {
        this.text = text;
    }
}
