/*
 * Orders map place items by count from highest to lowest, giving 0 for equal counts; the activity
 * passed in is not kept.
 */
package app.ui.listeners;

import java.util.Comparator;

import tech.obvalin.locs.activities.PlaceListOnMapActivity;

public class PlaceListItemComparator implements Comparator {

    public PlaceListItemComparator(PlaceListOnMapActivity placeListOnMapActivity) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        PlaceListOnMapActivity.MapPlaceItem mapPlaceItem1 = (PlaceListOnMapActivity.MapPlaceItem) o1;
        PlaceListOnMapActivity.MapPlaceItem mapPlaceItem2 = (PlaceListOnMapActivity.MapPlaceItem) o2;
        // For counts 5 and 3 the result is -1, so the item with 5 sorts first.
        return mapPlaceItem1.count > mapPlaceItem2.count ? -1 : mapPlaceItem1.count < mapPlaceItem2.count ? 1 : 0;
    }
}
