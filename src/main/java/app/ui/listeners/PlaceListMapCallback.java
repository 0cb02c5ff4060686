/*
 * Overrides c to call a(true) on the object it receives; the constructor keeps nothing from its
 * argument.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListMapCallback extends c.b.a.r.a_2 {
    public PlaceListMapCallback(PlaceListActivity activity) {
    }

    @Override
    public void c(c.b.a.r map) {
        map.a(true);
    }
}
