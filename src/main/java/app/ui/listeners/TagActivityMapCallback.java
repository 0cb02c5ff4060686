/*
 * Overrides c to call a(true) on its argument; the TagActivity passed in is not stored.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.TagActivity;

public class TagActivityMapCallback extends c.b.a.r.a_2 {
    public TagActivityMapCallback(TagActivity activity) {
    }

    @Override
    public void c(c.b.a.r map) {
        map.a(true);
    }
}
