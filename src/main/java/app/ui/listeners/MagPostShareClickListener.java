/*
 * Click handler that passes its MagPostDetailActivity, with the post's origin and title, to
 * navigateWith. The post is fixed when the listener is built.
 */
package app.ui.listeners;

import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagPostShareClickListener implements View.OnClickListener {
    public final MagPostDetailActivity activity;
    public final Delivery post;

    public MagPostShareClickListener(MagPostDetailActivity activity, Delivery post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        b.t.Q.navigateWith(activity, post.origin, post.title);
    }
}
