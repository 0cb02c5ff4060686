// Stand-in for the native library behind tech.obvalin.locs.helper.UrlUtil, which is
// not in the sources: skips its loading and answers the natives from settings
// (system properties) that point the app at the stand-in backend on this machine.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tech.obvalin.locs.helper.UrlUtil;

@Implements(UrlUtil.class)
public class ShadowUrlUtil {

    public static final String URL_SETTING = "locs.api.url";
    public static final String KEY_SETTING = "locs.api.key";

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String urlFromJNI() {
        return System.getProperty(URL_SETTING);
    }

    @Implementation
    public static String keyFromJNI() {
        return System.getProperty(KEY_SETTING, "stand-in-key");
    }
}
