/*
 * Lets the user pick categories from a two-level tree and returns the picks to the caller. The
 * tree is read as JSON from the "settings" preferences. The adapter reads rows through getCount
 * and getItem from visibleCategories. That list is swapped among a copy of the top level, one
 * category's children and flat search results, and each swap is followed by notifyDataSetChanged.
 * Picks collect in selectedCategories, with selectedCount kept in step, and updateSelectionView
 * redraws the chips and header after each change. The done button finishes with RESULT_OK and the
 * picks' priority values as the int array extra "ids".
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import app.ui.adapters.FilterCategoryAdapter;
import app.data.Job;
import app.data.Tag;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.FilterCategoryClickListener;
import app.ui.listeners.FilterCategorySearchWatcher;
import app.util.AppUtils;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.obvalin.locs.R;

public class FilterSelectCategoriesActivity extends FarsiBaseActivity
        implements FilterCategoryAdapter.CategorySource, View.OnClickListener{

    public EditText searchInput;
    public FlexboxLayout filters;
    public Button done;
    public TextView title;

    public FilterCategoryAdapter adapter;
    public List<Job> selectedCategories;
    public List<Job> allCategories;
    public List<Job> visibleCategories;

    public TextWatcher searchWatcher = new FilterCategorySearchWatcher(this);
    public View.OnClickListener filterClickListener = new FilterCategoryClickListener(this);

    public boolean inSubcategoryView;
    /**
     * Upper bound on picks; it is 5 unless the caller passes "maximum_categories_number".
     */
    public int maxSelections = 5;
    /**
     * Mirrors selectedCategories.size(): requestStoragePermission increments it on each add and
     * removeSelectedAt decrements it on each removal.
     */
    public int selectedCount = 0;

    /**
     * Adds j only while fewer than maxSelections are picked; otherwise it leaves the list as is
     * and shows a toast with the limit formatted into it. For example, with a limit of 5 the sixth
     * pick is refused.
     */
    public final void requestStoragePermission(Job j) {
        if (selectedCount < maxSelections) {
            selectedCategories.add(j);
            selectedCount++;
        } else {
            AppUtils.showLongToast(this,
                    String.format(getString(R.string.category_limit),
                            maxSelections));
        }
    }

    @Override
    public int getCount() {
        return visibleCategories.size();
    }

    @Override
    public Job getItem(int position) {
        return visibleCategories.get(position);
    }

    @Override
    public void onItemClicked(int id) {
        // A category counts as a parent only when urgent is set, and then its children are
        // searched too; each match, at either level, goes through the duplicate check in
        // requestLocationPermission.
        for (Job category : allCategories){
            if (category.priority == id){
                requestLocationPermission(category);

            }
            if (category.urgent){
                for (Job subcat : category.children){
                    if (subcat.priority == id){
                        requestLocationPermission(subcat);
                    }
                }
            }
        }

        updateSelectionView();
        // After any pick the grid returns to the full top-level list and the search box is
        // emptied.
        visibleCategories = new ArrayList<>(allCategories);
        searchInput.setText("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int id) {
        // Shows the children of the category whose priority equals id. visibleCategories then
        // refers to that category's own children list rather than a copy, and an id that matches
        // nothing leaves the list as it was.
        for (Job category : allCategories){
            if (category.priority == id){
                visibleCategories = category.children;
            }
        }
        adapter.notifyDataSetChanged();
        // Marks the subcategory level so the next back press returns to the top level instead of
        // closing.
        inSubcategoryView = true;
    }

    @Override
    public void onRefresh() {
        hideKeyboard();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.done){
            int[] ids = new int[selectedCategories.size()];
            for (int i = 0; i < selectedCategories.size(); i ++){
                ids[i] = selectedCategories.get(i).priority;
            }

            Intent intent = new Intent();
            intent.putExtra("ids", ids);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void hideKeyboard() {
        //hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves the subcategory level; only from the top level does it close the
        // activity, and it sets no result.
        if (isInSubcategoryView()) {
            inSubcategoryView = false;
            visibleCategories = allCategories;
            adapter.notifyDataSetChanged();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_select_category);

        searchInput = findViewById(R.id.category_search);
        filters = findViewById(R.id.filters);
        done = findViewById(R.id.done);
        title = findViewById(R.id.title);

        done.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);

        selectedCategories = new ArrayList<>();
        allCategories = new ArrayList<>();

        JsonParser parser = new JsonParser();
        // An empty string means nothing is stored, and a parse failure is only logged, so in both
        // cases the tree stays empty.
        String data =
                getSharedPreferences("settings", MODE_PRIVATE).getString("categories", "");

        if (!data.equals("")) {
            try {
                JSONArray arr = new JSONArray(data);
                allCategories = parser.parseCategories(arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // A copy, so filtering never changes allCategories.
        visibleCategories = new ArrayList<>(allCategories);

        // The limit has to be read before the preselection loop below, which uses it both as the
        // loop bound and inside requestStoragePermission.
        if (getIntent() != null) {
            if (getIntent().hasExtra("maximum_categories_number")){
                maxSelections = getIntent().getIntExtra("maximum_categories_number", 5);
            }
        }

        if (getIntent() != null) {
            if (getIntent().hasExtra("categories")){
                selectedCategories.clear();
                int[] ids = getIntent().getIntArrayExtra("categories");
                // Only the first maxSelections ids are tried: with 7 ids and a limit of 5, the
                // last two ids are ignored. Ids that match no category add nothing.
                for (int i = 0; i < Math.min(maxSelections, ids.length); i ++){
                    for (Job category : allCategories){
                        if (category.priority == ids[i]){
                            requestStoragePermission(category);
                        }
                        if (category.urgent){
                            for (Job subcat : category.children){
                                if (subcat.priority == ids[i]){
                                    requestStoragePermission(subcat);
                                }
                            }
                        }
                    }
                }

                updateSelectionView();
            }
        }

        RecyclerView mRecyclerView = findViewById(R.id.categories);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new FilterCategoryAdapter(this);
        mRecyclerView.setAdapter(adapter);

    }

    public boolean isInSubcategoryView() {
        return inSubcategoryView;
    }

    /**
     * Rebuilds the chip row from selectedCategories, with filterClickListener on each chip. It
     * then sets the button and header text for the empty or non-empty case, right-aligning the
     * header only when something is picked.
     */
    public final void updateSelectionView() {
        Tag.populateTags(filters, this,
                selectedCategories, true,
                filterClickListener);

        String text = selectedCount + "";

        if (selectedCount > 0) {
            done.setText(R.string.select_category);
            title.setText("\u062f\u0633\u062a\u0647\u200c\u0628\u0646\u062f\u06cc\u200c\u0647\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647:");
            title.setGravity(Gravity.RIGHT);
        } else {
            done.setText("\u0628\u0627\u0632\u06af\u0634\u062a");
            title.setText("\u0647\u06cc\u0686 \u062f\u0633\u062a\u0647\u200c\u0628\u0646\u062f\u06cc\u200c\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
            title.setGravity(Gravity.CENTER);
        }
    }

    /**
     * A prefix of two or more characters collects every match from the given level into one flat
     * list, and recursively from the children of categories with urgent set; recursive calls
     * append to the list the outer call created. Shorter text shows a copy of the given list
     * unfiltered. For example, if "ab" matches a parent X and its child Y, the grid shows X then
     * Y.
     */
    public final void filterCategories(String prefix, List<Job> categories, boolean recursive) {

        if (prefix == null || prefix.length() >= 2) {
            if (! recursive) {
                // a fresh list, so the shared category lists are never cleared
                visibleCategories = new ArrayList<>();
            }
            for (Job c : categories) {
                if (Job.matchesText(c, prefix.toString())) {
                    visibleCategories.add(c);
                }

                if (c.urgent) {
                    filterCategories(prefix, c.children, true);
                }
            }
        } else {
            visibleCategories = new ArrayList<>(categories);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for the search watcher; it always filters from the full tree.
     */
    public static void searchCategories(FilterSelectCategoriesActivity act, String text) {
        act.filterCategories(text, act.allCategories, false);
    }

    public static void refreshSelectedViews(FilterSelectCategoriesActivity act) {
        act.updateSelectionView();
    }

    /**
     * id is used as a position in selectedCategories, since List.remove(int) removes by index, not
     * by priority value.
     */
    public static void removeSelectedAt(FilterSelectCategoriesActivity act, int id) {
        act.selectedCategories.remove(id);
        act.selectedCount--;
    }

    // Adds the category only if it is not selected yet.
    public final void requestLocationPermission(Job keyword) {

        // Duplicates are judged by priority, not by object identity.
        boolean contains = false;

        for (Job keywrd : selectedCategories){
            if (keywrd.priority == keyword.priority){
                contains = true;
            }
        }
        if (!contains){
            requestStoragePermission(keyword);
        }
    }
}
