/*
 * Named binary attachment with an optional MIME type; the two-argument constructor leaves mimeType
 * null.
 */
package app.data;

public class Attachment {

    public String name;
    public String mimeType;
    public byte[] content;

    public Attachment() {
    }

    public Attachment(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }
}
