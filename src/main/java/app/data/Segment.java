/*
 * Route segment with an int distance and a list of waypoint strings.
 */
package app.data;

import java.util.List;

public class Segment {
    public int distance;
    public List<String> waypoints;
}
