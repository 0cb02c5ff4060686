/*
 * Shows leaderboard entries as rows with an avatar, a name and formatted points. The Context comes
 * in through the constructor and is final. It is used to build the DurationFormatter and to
 * inflate rows, and LeaderClickListener starts activities from it. Each holder gets one click
 * listener when it is created, and that listener resolves the entry by position when tapped.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.LeaderBoard.LeaderBoardEntry;
import app.util.DurationFormatter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.List;

import tech.obvalin.locs.R;

public class LeaderboardAdapter extends RecyclerView.Adapter {
    public final List<LeaderBoardEntry> items;
    public final Context context;
    /**
     * Built once from the constructor's Context; formatLocalized turns an entry's points into the
     * text shown in the row.
     */
    public DurationFormatter pointsFormatter;

    public LeaderboardAdapter(Context context, List<LeaderBoardEntry> items) {

        this.context = context;
        this.items = items;
        pointsFormatter = new DurationFormatter(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LeaderboardHolder h = (LeaderboardHolder) holder;
        LeaderBoardEntry entry = items.get(position);

        // Placeholder and error both use the default profile image, so a row shows a picture even
        // when the avatar URL is missing or fails.
        RequestCreator pr = Picasso.get().load(entry.avatarUrl);

        pr.error(R.drawable.placeholder_userprofile);
        pr.placeholder(R.drawable.placeholder_userprofile);

        pr.into(h.avatar, null);

        h.title.setText(entry.name);
        h.points.setText(pointsFormatter.formatLocalized(entry.points));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the stored Context rather than the parent's; attachToRoot false leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_leader_board, parent, false);
        LeaderboardHolder holder = new LeaderboardHolder(v);

        holder.itemView.setOnClickListener(new LeaderClickListener(this, holder));

        return holder;
    }

    public class LeaderboardHolder extends RecyclerView.ViewHolder {


        public ImageView avatar;
        public TextView title;
        public TextView points;

        public LeaderboardHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.leader_board_item_avatar);
            title = itemView.findViewById(R.id.leader_board_item_title);
            points = itemView.findViewById(R.id.leader_board_item_points);
        }
    }
}
