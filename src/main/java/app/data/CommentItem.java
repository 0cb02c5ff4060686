package app.data;

/**
 * A reply to a comment: its text, time, id and the sender's name, id and avatar.
 */
public class CommentItem {

    public String content;
    public String time;
    public int id;
    public String senderName;
    public String userId;
    public String avatarUrl;

    public CommentItem(String content, String time, int id, String senderName, String userId,
                       String avatarUrl) {
        this.content = content;
        this.time = time;
        this.id = id;
        this.senderName = senderName;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return this.userId;
    }
}
