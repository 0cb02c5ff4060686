package app.ui.listeners;

import com.google.android.material.appbar.AppBarLayout;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public AppBarOffsetListener(PlaceDetailActivity activity) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset and scroll range are read but not used
        int offSet = Math.abs(verticalOffset);
        appBarLayout.getTotalScrollRange();
    }
}
