/*
 * Opens the screen a tapped slider banner points to, choosing the target from the banner's
 * firstName value and filling intent extras from its company, lastName, phone, comment and
 * verified fields. BannerPagerAdapter builds one instance per banner page, and this listener uses
 * that adapter's context to start activities and its listener to report the tap. Once the switch
 * ends, the screen name and value are reported to that listener as a MainItemSelectListener, even
 * for types that match no case; in that case both stay empty strings.
 */
package app.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.data.Customer;
import app.ui.listeners.MainItemSelectListener;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.CategoryListActivity;
import tech.obvalin.locs.activities.MagPostDetailActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;
import tech.obvalin.locs.activities.PlaceListActivity;
import tech.obvalin.locs.activities.StaticPageActivity;
import tech.obvalin.locs.activities.WebActivity;

public class BannerClickListener implements View.OnClickListener {

    /**
     * Supplies the Context used to start activities and the callback notified after each tap.
     */
    public final BannerPagerAdapter adapter;
    /**
     * Banner record used as routing data: firstName selects the target, company carries the item
     * id or page name, lastName the title, phone the URL or activity name, comment the link mode
     * and verified the has-children flag.
     */
    public final Customer banner;

    public BannerClickListener(BannerPagerAdapter adapter, Customer banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Stays null when no case builds an intent, which matters only in the link branch, where a
        // failed class lookup leaves nothing to start.
        Intent intent = null;
        // screen and value default to empty strings, so the page and rate cases and unknown types
        // report ("", "") to the listener.
        String screen = "";
        String value = "";
        String typeText = "" + banner.firstName;
        String type = banner.firstName;
        // A missing type, or the literal string "null", ends the tap with no navigation and no
        // callback.
        if (type == null || type.equals("null"))
            return;
        switch (type) {
            case "location":
                intent = new Intent(adapter.context, PlaceDetailActivity.class);
                intent.putExtra("from_banner", true);
                // For location and mag_post, company is passed as the item value and lastName
                // serves as both the title extra and the reported value.
                intent.putExtra("value", banner.company);
                intent.putExtra("title", banner.lastName);
                value = banner.lastName;
                adapter.context.startActivity(intent);
                screen = "place";
                break;

            case "mag_post":
                intent = new Intent(adapter.context, MagPostDetailActivity.class);
                intent.putExtra("from_banner", true);
                intent.putExtra("value", banner.company);
                intent.putExtra("title", banner.lastName);
                value = banner.lastName;
                adapter.context.startActivity(intent);
                screen = "magPost";
                break;

            // Static pages get only the page name from company and report no screen or value.
            case "page":
                intent = new Intent(adapter.context, StaticPageActivity.class);
                intent.putExtra("staticPageName", banner.company);
                adapter.context.startActivity(intent);
                break;

            case "rate":
                try {
                    // Opens this app's details page through a custom store URI with ACTION_EDIT.
                    // The toast shows before the launch. If startActivity throws, for example when
                    // no installed app handles the scheme, the error toast is shown instead.
                    intent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + "tech.obvalin.locs"));
                    AppUtils.showLongToast(adapter.context, R.string.rate_message);
                    adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(adapter.context, R.string.bazaar_rate_error_message);
                }
                break;

            case "category":
                // verified chooses the target: true opens the category list and false goes
                // straight to the place list. The same flag is passed on as has_children.
                if (banner.verified) {
                    intent = new Intent(adapter.context, CategoryListActivity.class);
                    screen = "category";
                } else {
                    intent = new Intent(adapter.context, PlaceListActivity.class);
                    screen = "placeList";
                }
                intent.putExtra("from_banner", true);
                // Precondition: company holds a decimal integer here, since Integer.valueOf throws
                // NumberFormatException for anything else and this call is not inside a try.
                intent.putExtra("id", Integer.valueOf(banner.company));
                intent.putExtra("title", banner.lastName);
                intent.putExtra("has_children", banner.verified);
                value = banner.lastName;
                adapter.context.startActivity(intent);
                break;

            case "link":
                // comment picks the link mode. "webview" opens WebActivity with phone as the URL.
                // "activity" treats phone as a simple class name in the activities package. Any
                // other value hands phone to the system as a view URI.
                if (banner.comment.equals("webview")) {
                    intent = new Intent(adapter.context, WebActivity.class);
                    intent.putExtra("url", banner.phone);
                    intent.putExtra("title", banner.lastName);
                    value = banner.lastName;
                    screen = "webView";
                } else if (banner.comment.equals("activity")) {
                    if (banner.phone != null)
                        try {
                            // Reflection resolves the class at runtime: a phone value of X becomes
                            // the class X in the activities package. An unknown name is only
                            // logged, so intent stays null and nothing starts.
                            Class<?> clazz = Class.forName("tech.obvalin.locs.activities." + banner.phone);
                            intent = new Intent(adapter.context, clazz);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    value = banner.phone;
                    screen = "activity";
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(banner.phone));
                }
                // Needed for the activity branch, where a null phone or a failed lookup leaves
                // intent null.
                if (intent != null)
                    adapter.context.startActivity(intent);
                break;
        }

        ((MainItemSelectListener) adapter.listener).onItemSelected(screen, value);

    }
}
