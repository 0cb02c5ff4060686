package app.data;

/**
 * A user's public profile as the users/<id>/profile answer gives it
 */
public class UserProfile {
    public String username;
    /** "null" when the answer has none, as getString gives for a JSON null */
    public String bio = "null";
    public int followerCount;
    public int followingCount;
    public int followStatus;
    public int verified;
    public boolean isPrivate;
    public String avatarUrl;
    public int points;
    public String level = "null";

    public String getName() {
        return username;
    }

    public String getBio() {
        return bio;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
