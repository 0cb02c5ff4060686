package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import tech.obvalin.locs.activities.CategoryListActivity;

public class CategorySearchWatcher implements TextWatcher {
    public final CategoryListActivity activity;

    public CategorySearchWatcher(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        List categories;

        if (CategoryListActivity.getSearchField(activity).getText().length() == 0) {
            CategoryListActivity.showCategories(activity, CategoryListActivity.getSubCategories(activity));
            CategoryListActivity.getEmptyView(activity).setVisibility(View.GONE);
        } else {
            String text = String.valueOf(CategoryListActivity.getSearchField(activity).getText());
            categories = CategoryListActivity.filterCategories(activity, CategoryListActivity.getSubCategories(activity), text);
            if (categories.size() == 0)
                CategoryListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            else {
                CategoryListActivity.getEmptyView(activity).setVisibility(View.GONE);
                CategoryListActivity.getCategories(activity).clear();
                CategoryListActivity.getCategories(activity).addAll(categories);
                CategoryListActivity.getAdapter(activity).a_5.b();
            }
        }
    }
}
