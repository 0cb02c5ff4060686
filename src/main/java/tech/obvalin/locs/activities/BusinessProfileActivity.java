/*
 * Builds a profile screen with a two-column grid of two tiles and an add-location button. The
 * tiles are owned places and verification requests, and each one carries the Intent of the
 * activity it opens. onCreate finishes with a toast when there is no connection. When the
 * "isLogin" setting is false, it finishes and opens LoginActivity. The tiles and the shared
 * listener are handed to ProfileAdapter2.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import b.t.Q;

import app.data.Result;
import app.ui.adapters.ProfileAdapter2;
import app.ui.listeners.AddPlaceClickListener;
import app.ui.listeners.BusinessProfileListener;
import app.ui.listeners.FarsiBaseActivity;
import app.util.AppUtils;

import java.util.ArrayList;

import tech.obvalin.locs.R;

public class BusinessProfileActivity extends FarsiBaseActivity implements View.OnClickListener {

    /**
     * Tiles in display order; each Result pairs an icon and a title with a target intent.
     */
    public ArrayList<Result> items = new ArrayList<>();

    public RecyclerView recycler;

    public TextView addLocationView;

    /**
     * Passed to the adapter; bound to this activity through BusinessProfileListener.
     */
    public ItemClickListener listener = new BusinessProfileListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no connection the activity finishes and returns before any layout is set.
        boolean isAlive = Q.isConnected(this);
        if (!isAlive) {
            finish();
            AppUtils.showLongToast(this, R.string.connection_error);
            return;
        }
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Read from the "settings" preferences; a missing key counts as not logged in.
        boolean isLogin = preferences.getBoolean("isLogin", false);
        if (!isLogin) {
            finish();
            AppUtils.showLongToast(this, R.string.login_required);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        String tag = BusinessProfileActivity.class.getName();
        setContentView(R.layout.activity_bussiness_profile);
        ImageView profilePicture = (ImageView) findViewById(R.id.profile_picture);
        addLocationView = (TextView) findViewById(R.id.add_new_location);
        TextView userLevelView = (TextView) findViewById(R.id.user_level);
        TextView usernameView = (TextView) findViewById(R.id.profile_username_view);
        recycler = (RecyclerView) findViewById(R.id.profile_activity_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setItemAnimator(new DefaultItemAnimator());
        int resource = R.drawable.ic_profile_ownership;
        String title = getString(R.string.owned_places);
        // First tile opens UserPlacesActivity, and the second opens ClaimRequestsActivity.
        Result first = new Result(resource, title);
        first.intent = new Intent(this, UserPlacesActivity.class);
        items.add(first);
        int resource1 = R.drawable.ic_profile_requests;
        String title1 = getString(R.string.verify_requests);
        Result second = new Result(resource1, title1);
        second.intent = new Intent(this, ClaimRequestsActivity.class);
        items.add(second);
        ProfileAdapter2 adapter = new ProfileAdapter2(this, items);
        adapter.listener = listener;
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView scoreView = (TextView) findViewById(R.id.profile_score_view);
        addLocationView.setOnClickListener(new AddPlaceClickListener(this));
    }

    /**
     * Declares no methods; it only types the listener field handed to the adapter.
     */
    public interface ItemClickListener {
    }


    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener closes it.
        finish();
    }
}
