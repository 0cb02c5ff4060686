// Host-side shadow: the search manager's searchables, as Android finds them in the
// manifest. An activity's searchable info is that of its own android.app.searchable
// meta-data, or else that of the activity its android.app.default_searchable names.
// Robolectric's search manager answers none.
package standin;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

@Implements(SearchManager.class)
public class ShadowSearchables extends ShadowSearchManager {

    private static final String SEARCHABLE = "android.app.searchable";

    @Implementation
    @Override
    protected SearchableInfo getSearchableInfo(ComponentName component) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packages = context.getPackageManager();
        try {
            ActivityInfo activity = packages.getActivityInfo(component, PackageManager.GET_META_DATA);
            if (activity.metaData == null || !activity.metaData.containsKey(SEARCHABLE)) {
                // Only the activity's own meta-data is read for android.app.default_searchable
                // here, while Android's search manager also falls back to the application's
                // meta-data, so in this shadow an app-wide default searchable gives null.
                String name = activity.metaData == null ? null : activity.metaData.getString("android.app.default_searchable");
                if (name == null) {
                    return null;
                }
                name = name.startsWith(".") ? component.getPackageName() + name : name;
                activity = packages.getActivityInfo(new ComponentName(component.getPackageName(), name), PackageManager.GET_META_DATA);
            }
            try (XmlResourceParser xml = activity.loadXmlMetaData(packages, SEARCHABLE)) {
                return xml == null ? null : ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        from(Context.class, context), from(XmlPullParser.class, xml),
                        from(ComponentName.class, new ComponentName(activity.packageName, activity.name)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
