/*
 * Opens PublicProfileActivity for a leaderboard row when it is tapped, passing the entry's id in
 * the "id" extra and starting from the adapter's Context.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.LeaderBoard.LeaderBoardEntry;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class LeaderClickListener implements View.OnClickListener {

    public final LeaderboardAdapter adapter;
    public final LeaderboardAdapter.LeaderboardHolder holder;

    public LeaderClickListener(LeaderboardAdapter adapter, LeaderboardAdapter.LeaderboardHolder holder){

        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {

        int position = holder.getAdapterPosition();
        // getAdapterPosition returns a negative NO_POSITION while the row is being removed or is
        // not yet laid out; the tap is then ignored instead of indexing the list with -1.
        if (position < 0) return;
        LeaderBoardEntry entry = adapter.items.get(position);
        Intent i = new Intent(adapter.context, PublicProfileActivity.class);
        i.putExtra("id", entry.id);
        adapter.context.startActivity(i);
    }
}
