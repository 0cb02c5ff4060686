/*
 * Shows a leaderboard built entirely from fragment arguments, with no network request. onCreate
 * reads the entry list, an optional HTML description and an optional image URL. onCreateView keeps
 * the views. onActivityCreated then loads the image with Picasso, renders the description with
 * clickable links and binds the entries to a vertical RecyclerView.
 */
package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.data.LeaderBoard;
import app.ui.adapters.LeaderboardAdapter;

import java.util.ArrayList;

import tech.obvalin.locs.R;

public class LeaderBoardFragment extends Fragment {

    /**
     * Stays null when the fragment has no arguments or no "leaderBoardData" entry, and is passed
     * to the adapter as is.
     */
    public ArrayList<LeaderBoard.LeaderBoardEntry> leaders;
    /**
     * Each stays null unless its argument key is present. A null value leaves the matching view as
     * the layout defines it.
     */
    public String description, imageUrl;

    public ImageView imageView;
    public TextView descriptionView;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leader_board_fragment, container, false);
        imageView = view.findViewById(R.id.leader_board_image);
        descriptionView = view.findViewById(R.id.leader_board_description);
        recyclerView = view.findViewById(R.id.leader_board_recycler_view);
        // Turning off nested scrolling lets the list scroll with an enclosing scrolling parent
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Declares that adapter changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The image view is made visible only when a URL was supplied. While loading, the
        // placeholder drawable is shown, and no completion callback is passed.
        if (imageUrl != null) {
            Picasso
                    .get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_slider)
                    .into(imageView, null);
            imageView.setVisibility(View.VISIBLE);
        }
        if (description != null) {
            // Parses the description as HTML. The movement method set below is what makes its
            // links respond to taps.
            descriptionView.setText(Html.fromHtml(description));
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            //noinspection deprecation
            descriptionView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LeaderboardAdapter adapter = new LeaderboardAdapter(context, leaders);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Arguments are read here, before any view exists, so onActivityCreated can use these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            leaders = arguments.getParcelableArrayList("leaderBoardData");
            // containsKey guards each optional value. A key that is present with a null value
            // still yields null through the default.
            if (arguments.containsKey("leaderBoardDescription")) {
                description = arguments.getString("leaderBoardDescription", null);
            }
            if (arguments.containsKey("leaderBoardImage")) {
                imageUrl = arguments.getString("leaderBoardImage", null);
            }
        }
    }

}
