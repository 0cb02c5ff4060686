/*
 * Tells the user the picture is below the minimum size with a long toast, then finishes the crop
 * activity held by the CropAvatarHolder.
 */
package app.ui.listeners;

import app.util.AppUtils;
import tech.obvalin.locs.R;

public class PicSizeErrorRunnable implements Runnable {
    public final CropAvatarHolder holder;

    public PicSizeErrorRunnable(CropAvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AppUtils.showLongToast(holder.activity, R.string.pic_size_below_minimum);
        holder.activity.finish();
    }
}
