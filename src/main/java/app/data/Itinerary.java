/*
 * Ordered list of routes that starts empty, so callers can add to it directly.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

public class Itinerary {
    public List<Route> routes = new ArrayList<>();
}
