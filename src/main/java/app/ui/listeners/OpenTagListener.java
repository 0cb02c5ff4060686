/*
 * Opens TagActivity for the Tag bound to a view on MagPostDetailActivity. The tag's label goes in
 * "title" and its count field in "id", so whatever reads "id" there receives that count value.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Tag;
import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.TagActivity;

public class OpenTagListener implements View.OnClickListener {
    public final MagPostDetailActivity activity;
    public final Tag tag;

    public OpenTagListener(MagPostDetailActivity activity, Tag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra("title", tag.label);
        intent.putExtra("id", tag.count);
        activity.startActivity(intent);
    }
}
