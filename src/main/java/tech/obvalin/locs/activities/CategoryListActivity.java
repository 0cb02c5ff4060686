/*
 * Shows a grid of categories whose contents are chosen by intent extras. With "from_banner", it
 * shows one entry for the given id and requests the city's categories from the server. With
 * "status", it shows every category cached in the "settings" preferences. Otherwise it shows one
 * entry for id, followed by the cached children of each category whose priority equals id.
 * handleSubCategories appends children from a response, setCategories replaces the contents and
 * filterList returns matches for a query. Requests carry the class-name tag and are cancelled in
 * onStop.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Job;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.CategoryAdapter;
import app.ui.listeners.CategoryListResponseCallback;
import app.ui.listeners.CategorySearchWatcher;
import app.ui.listeners.FarsiBaseActivity;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class CategoryListActivity extends FarsiBaseActivity
        implements View.OnClickListener {
    public RecyclerView recycler;

    public LinearLayout progressLayout;

    public GridLayoutManager layoutManager;

    public CategoryAdapter adapter;

    public String tag;

    public String title;

    public JsonParser parser;

    /**
     * From the "id" extra; -1 means absent, and both the banner path and the default path close
     * the activity in that case.
     */
    public int id;

    /**
     * From "has_children"; when false, handleSubCategories adds nothing and only hides the
     * progress.
     */
    public boolean hasChildren;

    public EditText searchField;

    /**
     * Category tree parsed from the cached JSON; it stays empty if the cache is missing or fails
     * to parse.
     */
    public List<Job> subCategories;

    /**
     * List shown by the adapter; every path changes it in place and then notifies.
     */
    public List<Job> categories;

    public TextView emptyView;

    public int columnCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.columnCount = getResources().getInteger(R.integer.column_count);
        pendingScreen = CategoryListActivity.class.getSimpleName();
        setContentView(R.layout.activity_category_list);
        tag = CategoryListActivity.class.getName();
        // Keeps the keyboard hidden on open, so the search field does not take input until tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recycler = (RecyclerView) findViewById(R.id.category_recycler);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        searchField = (EditText) findViewById(R.id.category_search);
        emptyView = (TextView) findViewById(R.id.category_not_found_view);
        searchField.addTextChangedListener(new CategorySearchWatcher(this));
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        String extraTitle = intent.getStringExtra("title");
        trackScreen(String.format("%s - %s", getString(R.string.category), extraTitle));
        setTitle(extraTitle);
        hasChildren = intent.getBooleanExtra("has_children", false);
        progressLayout.setVisibility(View.VISIBLE);
        parser = new JsonParser();
        categories = new ArrayList<>();
        subCategories = new ArrayList<>();
        // These extras choose the path; "from_banner" is checked before "status".
        boolean isLast = getIntent().getBooleanExtra("status", false);
        boolean isSection = getIntent().getBooleanExtra("from_banner", false);
        boolean isSearchable = getIntent().getBooleanExtra("search_mode", false);
        layoutManager = new GridLayoutManager(this, columnCount);
        adapter = new CategoryAdapter(categories, true);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        if (isSearchable) {
            searchField.setVisibility(View.VISIBLE);
        }

        // Default title: the add_from string, a space, the current title and a fixed suffix. The
        // banner path overwrites it with the "title" extra.
        title = this.getString(R.string.add_from) + " "
                + getTitle() + "\u200c\u0647\u0627";
        SharedPreferences preferences = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // An empty string means nothing is cached; a parse failure is logged and leaves
        // subCategories empty.
        String categoriesJson = preferences.getString("categories", "");
        if (!categoriesJson.equals("")) {
            try {
                subCategories = parser.parseCategories(new JSONArray(categoriesJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isSection) {
            title = getIntent().getStringExtra("title");
            String categoryUrl = ApiEndpoints.categoriesUrl;
            int city = preferences.getInt("city_id", -1);
            // Both ids must be set. For example, city_id 5 with id 12 requests the categories URL
            // with "?city_id=5"; otherwise a toast is shown and the activity closes.
            if (city != -1 && id != -1) {
                // success
            } else {
                AppUtils.showLongToast(this, R.string.error_loading_activity);
                finish();
                return;
            }
            String url = categoryUrl + "?city_id=" + city;
            boolean visibility = false;
            categories.clear();
            String description = getIntent().getStringExtra("icon_url");
            // The banner category is shown at once as the only item, and the progress stays
            // visible until the response is handled.
            Job job = new Job(title, description, id, visibility);
            categories.add(job);
            RequestManager manager = RequestManager.getInstance(this);
            ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
            apiClient.callback = new CategoryListResponseCallback(this, id);
            apiClient.withAuth(this);
            apiClient.send(url);
            manager.addShortRequestWithTag(apiClient.request, tag);
        } else if (isLast) {
            setCategories(this.subCategories);
        } else {
            if (id == -1) {
                AppUtils.showLongToast(this, R.string.error_launch_activity);
                finish();
                return;
            }
            categories.clear();
            String description = getIntent().getStringExtra("icon_url");
            // A "sum_title" extra that is not the literal string "null" replaces the title with a
            // fixed prefix followed by that extra.
            if (getIntent().hasExtra("sum_title") && !getIntent().getStringExtra("sum_title").equals("null")) {
                title = app.common.ActivityLauncher.a("همه ").append(getIntent().getStringExtra("sum_title")).toString();
            }
            Job job = new Job(title, description, id, false);
            job.setState(1);
            categories.add(job);
            // For example, id 7 matching one cached category with 3 children yields 4 items: the
            // parent entry and then those children.
            for (Job category : subCategories) {
                if (category.priority == id) {
                    for (Job child : category.children) {
                        boolean highlighted = child.state == 1;
                    }
                    categories.addAll(category.children);
                }
            }
            adapter.notifyDataSetChanged();
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }


    /**
     * Searches data for the object whose "id" equals id and appends its parsed subcategories.data.
     * If nothing matches, only a refresh happens. A missing key throws before the progress is
     * hidden.
     */
    public void handleSubCategories(JSONObject response, int id) throws JSONException {
        if (hasChildren) {
            JSONArray data = response.getJSONArray("data");
            JSONObject result = null;
            for (int i = 0; i < data.length(); i++) {
                int priority = data.getJSONObject(i).getInt("id");
                if (priority == id) {
                    result = data.getJSONObject(i);
                    break;
                }
            }
            if (result != null) {
                JSONObject subCategories = result.getJSONObject("subcategories");
                JSONArray children = subCategories.getJSONArray("data");
                List<Job> subCategories1 = parser.parseCategories(children);
                categories.addAll(subCategories1);
            }
            adapter.notifyDataSetChanged();
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Copies into the existing list rather than reassigning it, so the adapter keeps seeing the
     * same instance.
     */
    public final void setCategories(List<Job> subCategories) {
        categories.clear();
        categories.addAll(subCategories);
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new list and leaves the input untouched. Each matching top-level category is kept.
     * For categories with urgent set, each matching child follows its parent in input order.
     */
    public final List<Job> filterList(List<Job> subCategories, String query) {
        List<Job> visibleItems = new ArrayList<>();
        for (Job category : subCategories) {
            if (Job.matchesText(category, query)) {
                visibleItems.add(category);
            }
            if (category.urgent) {
                for (Job child : category.children) {
                    if (Job.matchesText(child, query)) visibleItems.add(child);
                }
            }
        }
        return visibleItems;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
