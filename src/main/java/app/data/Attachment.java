package app.data;

public class Attachment {

    public String name;
    public String mimeType;
    public byte[] content;

    public Attachment() {
    }

    public Attachment(String mimeType, byte[] content) {
        this.mimeType = mimeType;
        this.content = content;
    }
}
