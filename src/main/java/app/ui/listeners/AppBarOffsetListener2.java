/*
 * Listens for app bar offset changes on the post detail screen. The handler reads the offset's
 * size and the total scroll range, and changes no state.
 */
package app.ui.listeners;

import com.google.android.material.appbar.AppBarLayout;

import tech.obvalin.locs.activities.MagPostDetailActivity;

public class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    /**
     * The activity argument is not stored.
     */
    public AppBarOffsetListener2(MagPostDetailActivity activity) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Math.abs(verticalOffset);
        appBarLayout.getTotalScrollRange();
    }
}
