/*
 * Holds one leaderboard as plain public fields, with its users as nested entries. Only the entry
 * type is Parcelable. Its Parcel constructor and writeToParcel move the same six fields in the
 * same order, and CREATOR is what Android uses to rebuild entries, singly or as arrays, when they
 * are read back.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One leaderboard: its title, description and photo ("null" when missing) and its users in order.
 */
public class LeaderBoard {

    public String title;
    public String description;
    public String photoUrl;
    /**
     * The list is stored exactly as passed, not copied, and keeps the order it came in, which is
     * the board's order of users.
     */
    public ArrayList<LeaderBoardEntry> entries;

    public LeaderBoard(String title, String description, String photoUrl, ArrayList<LeaderBoardEntry> entries) {
        this.title = title;
        this.description = description;
        this.photoUrl = photoUrl;
        this.entries = entries;
    }

    /**
     * A user on a leaderboard: id, name, avatar, points and level; carried to the board's page in
     * its arguments.
     */
    public static class LeaderBoardEntry implements Parcelable {

        public String id;
        public String name;
        public String avatarUrl;
        public int points;
        public String levelTitle;
        public String levelIcon;

        public LeaderBoardEntry(String id, String name, String avatarUrl, int points, String levelTitle,
                                String levelIcon) {
            this.id = id;
            this.name = name;
            this.avatarUrl = avatarUrl;
            this.points = points;
            this.levelTitle = levelTitle;
            this.levelIcon = levelIcon;
        }

        /**
         * Must read in exactly the order writeToParcel writes: id, name, avatarUrl, points,
         * levelTitle, levelIcon. Swapping two string reads would silently put one field's value in
         * another.
         */
        public LeaderBoardEntry(Parcel in) {
            id = in.readString();
            name = in.readString();
            avatarUrl = in.readString();
            points = in.readInt();
            levelTitle = in.readString();
            levelIcon = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(avatarUrl);
            dest.writeInt(points);
            dest.writeString(levelTitle);
            dest.writeString(levelIcon);
        }

        public static final Parcelable.Creator<LeaderBoardEntry> CREATOR = new Parcelable.Creator<LeaderBoardEntry>() {
            @Override
            public LeaderBoardEntry createFromParcel(Parcel in) {
                return new LeaderBoardEntry(in);
            }

            @Override
            public LeaderBoardEntry[] newArray(int size) {
                return new LeaderBoardEntry[size];
            }
        };
    }
}
