/*
 * Runnable that shows a long toast saying the picture is below the minimum size, then finishes the
 * CropActivity held by its parent CropResultListener.
 */
package app.ui.listeners;

import app.util.AppUtils;
import tech.obvalin.locs.R;

public class CropMinSizeRunnable implements Runnable {
    public final CropResultListener parent;

    public CropMinSizeRunnable(CropResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppUtils.showLongToast(parent.activity, R.string.pic_size_below_minimum);
        parent.activity.finish();
    }
}
