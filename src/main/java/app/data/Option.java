/*
 * Holds the value of one option.
 */
package app.data;

public class Option {

    public String value;

    public Option(String key, String value) {
        this.value = value;
    }
}
