/*
 * Supplies PhotoAdapter with the photo slots of an AddEditPlaceActivity. Position 0 is a
 * placeholder of view type 2, and each later position maps to photos index position minus one. The
 * count is fixed at five slots.
 */
package app.ui.listeners;

import app.data.Badge;
import app.ui.adapters.PhotoAdapter;
import app.util.ImageCache;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class PlaceListDataSource implements PhotoAdapter.PhotoAdapterHost {
    public final AddEditPlaceActivity activity;

    public PlaceListDataSource(AddEditPlaceActivity activity) {

        this.activity = activity;
    }

    public Badge getItem(int position) {
        // position 0 is the empty "add photo" slot
        if (getItemViewType(position) == 2) {
            return null;
        } else {
            return AddEditPlaceActivity.getPhotos(activity).get(position - 1);
        }
    }

    public void removeItem(int position) {

        // The index shifts by one for the placeholder, so position 3 removes photo 2. Its text key
        // leaves the memory cache while the entry is still reachable.
        String text = AddEditPlaceActivity.getPhotos(activity).get(position - 1).text;
        ImageCache.getInstance().memoryCache.remove(text);
        AddEditPlaceActivity.getPhotos(activity).remove(position - 1);

        // The whole list is redrawn because every later slot moves down one position.
        AddEditPlaceActivity.getPhotosRecycler(activity).getAdapter().notifyDataSetChanged();
    }

    public int getCount() {
        return 5;
    }

    public int getItemViewType(int position) {
        return position == 0 ? 2 : 1;
    }
}
