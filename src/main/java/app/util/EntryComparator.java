/*
 * Orders segments by ascending distance.
 */
package app.util;

import app.data.Segment;

import java.util.Comparator;

public class EntryComparator implements Comparator<Segment>
{
    public EntryComparator(JsonParser sorter) {
    }

    @Override
    public int compare(Segment o1, Segment o2)
    {
        // Comparing rather than subtracting avoids int overflow when distances lie far apart.
        int i = o1.distance, j = o2.distance;
        return (i > j) ? 1 : (i < j) ? -1 : 0;
    }
}
