/*
 * Handles taps on a photo-grid tile. Only the add-photo tile, view type 2, reacts. It asks the
 * place-editing activity for storage permission while one more photo still fits under the host's
 * count, and otherwise shows a limit message.
 */
package app.ui.adapters;

import android.view.View;

import app.ui.listeners.AddEditPlaceCallback;
import app.ui.listeners.PlaceListDataSource;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddPhotoClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final PhotoAdapter.PhotoViewHolder holder;

    public AddPhotoClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The holder's current adapter position is used, so one listener per holder stays right
        // after rebinding. Other view types ignore the tap.
        if (((PlaceListDataSource) adapter.host).getItemViewType(position) == 2) {
            int count = AddEditPlaceActivity.getPhotos(((PlaceListDataSource) adapter.host).activity).size() + 1;
            // One is added for the photo being requested. With 3 photos and a count of 5, the
            // result is 4 ≤ 5, so permission is requested. With 5 photos, 6 > 5, so the toast
            // shows the count instead.
            if ((count <= ((PlaceListDataSource) adapter.host).getCount())) {
                PlaceListDataSource host = (PlaceListDataSource) adapter.host;
                host.activity.requestStoragePermission(new AddEditPlaceCallback(host));
            } else {
                AppUtils.showLongToast(v.getContext(), String.format(v.getContext().getString(R.string.photo_limit), ((PlaceListDataSource) adapter.host).getCount()));
            }
        }
    }

}
