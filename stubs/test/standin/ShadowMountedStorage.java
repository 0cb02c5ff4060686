// Host-side shadow: a device's external storage, mounted, with its public folders
// (Pictures, ...) in the storage directory, where the app's FileProvider finds them
// (res/xml/provider_paths.xml). Robolectric reports the storage removed and keeps the
// public folders apart from it.
package standin;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowMountedStorage extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    /** A public folder; Robolectric asks for type null for the app's own files, kept there too. */
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File storage = Environment.getExternalStorageDirectory();
        return type == null ? storage : new File(storage, type);
    }
}
