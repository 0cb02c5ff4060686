/*
 * Named route made of segments; the name and segment list start empty, never null.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

public class Route {
    public String name = "";
    public List<Segment> segments = new ArrayList<>();
}
