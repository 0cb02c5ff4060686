/*
 * Walks the user through four image-and-text pages in a ViewPager. The next and previous buttons
 * move one page, and a LinePageIndicator follows the pager. The skip button records that the
 * tutorial was seen, then opens MainActivity, or ChooseCityActivity when no city is set yet, and
 * closes this screen. TutorialPagerAdapter builds each page from two parallel static arrays.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.viewpagerindicator.LinePageIndicator;

import app.ui.listeners.TutorialPageChangeListener;

import tech.obvalin.locs.R;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Parallel to tutorialTexts: getCount uses the texts' length and instantiateItem indexes both
     * arrays by the same position, so they must stay the same length.
     */
    public static final int[] tutorialImages = {
            R.drawable.poonez_logo_complete,
            R.drawable.user_activity_map,
            R.drawable.user_activity_picture,
            R.drawable.user_activity_check
    };

    public static final int[] tutorialTexts = {
            R.string.tutorial_tip_1,
            R.string.tutorial_tip_2,
            R.string.tutorial_tip_3,
            R.string.tutorial_tip_4
    };

    public TextView nextButton, previousButton;

    public ViewPager pager;

    /**
     * Read from settings only when skip is pressed.
     */
    public boolean isCitySet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);


        nextButton = (TextView) findViewById(R.id.tutorial_next_button);
        previousButton = (TextView) findViewById(R.id.tutorial_previous_button);


        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);


        findViewById(R.id.tutorial_skip_button).setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.tutorial_view_pager);
        LinePageIndicator indicator =
                (LinePageIndicator) findViewById(R.id.tutorial_circle_indicator);


        pager.setAdapter(new TutorialPagerAdapter(this));


        indicator.setViewPager(pager);
        // The page-change listener is attached to the indicator, which is already bound to the
        // pager.
        indicator.setOnPageChangeListener(new TutorialPageChangeListener(this));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tutorial_next_button:
                // ViewPager clamps the index to its page range, so next on the last page and
                // previous on the first do nothing.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case R.id.tutorial_previous_button:
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.tutorial_skip_button:
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                // The seenTuts flag is saved before leaving, so the flag is set even if navigation
                // fails.
                settings.edit().putBoolean("seenTuts", true).apply();
                isCitySet = settings.getBoolean("is_city_set", false);

                Intent intent = new Intent(this, MainActivity.class);

                // Without a chosen city the user goes to city selection first, with the type extra
                // set to false.
                if (!isCitySet) {
                    intent = new Intent(this, ChooseCityActivity.class);
                    intent.putExtra("type", false);
                }

                startActivity(intent);
                // Finishing removes the tutorial from the back stack.
                finish();
                break;
        }
    }

    //****************************************
    // Inner Class
    //****************************************

    private static class TutorialPagerAdapter extends PagerAdapter {

        /**
         * Used only to inflate each page's layout.
         */
        Context context;

        public TutorialPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tutorialTexts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added to the container below, because a
            // PagerAdapter must add each page to the container itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_tutorial, container, false);

            ImageView image = (ImageView) itemView.findViewById(R.id.tutorial_item_image);
            TextView text = (TextView) itemView.findViewById(R.id.tutorial_item_title);

            Picasso.get().load(tutorialImages[position])
                    .into(image, null);

            text.setText(tutorialTexts[position]);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of item_pager_tutorial is a LinearLayout; any other root
            // type throws ClassCastException here.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key object returned by instantiateItem, so
            // matching is an identity check.
            return view == object;
        }
    }

}
