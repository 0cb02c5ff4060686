/*
 * Supplies ViewPager pages for a banner slider, one inflated image page per Customer in the list.
 * Each page loads its banner image from the email field with Picasso and attaches a
 * BannerClickListener. That listener reads this adapter's context and listener fields, so both
 * must be set before pages are tapped. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged makes the pager rebuild every page from the current list.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.data.Customer;
import tech.obvalin.locs.R;

public class BannerPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Read on every instantiateItem call, so a replaced list shows only after
     * notifyDataSetChanged.
     */
    public List<Customer> banners;
    /**
     * Passed on through BannerClickListener, which casts it to MainItemSelectListener.
     */
    public Customer.Callback listener;

    public BannerPagerAdapter(Context context, List<Customer> banners, Customer.Callback listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider_banner, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        final Customer banner = banners.get(position);
        // email holds the image URL. The literal "null" means there is no image, so the page shows
        // the plain placeholder and gets no click listener.
        if (!banners.get(position).email.equals("null")) {
            RequestCreator requestCreator = Picasso.get().load(banners.get(position).email);
            // The same drawable covers both the loading state and the failed state.
            requestCreator.placeholder(R.drawable.placeholder_slider_2);
            requestCreator.error(R.drawable.placeholder_slider_2);
            requestCreator.into(imageView, null);
            imageView.setOnClickListener(new BannerClickListener(this, banner));
        } else
            Picasso.get().load(R.drawable.placeholder_slider).into(imageView, null);
        // The pager expects the page to be added to the container here and the same View returned
        // as its key; isViewFromObject then compares the two by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so on a data change the pager destroys and re-creates the
        // pages instead of keeping stale images.
        return POSITION_NONE;
    }
}
