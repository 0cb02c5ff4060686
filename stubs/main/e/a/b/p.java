// Stand-in for the deep-link SDK's settings reader (obfuscated name as the app calls it).
package e.a.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class p {

    /** True unless the manifest puts the SDK in test mode. */
    public static boolean a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null || !info.metaData.getBoolean("io.branch.sdk.TestMode", false);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
