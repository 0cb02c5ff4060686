// Host-side shadow: on a device Picasso's PicassoProvider is created with the app and
// hands Picasso.get() its context; Robolectric doesn't create the providers of the
// manifest, so the first Picasso.get() sets the provider up as the device would.
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(value = Picasso.class, isInAndroidSdk = false)
public class ShadowPicasso {

    @Implementation
    protected static Picasso get() {
        if (ReflectionHelpers.getStaticField(PicassoProvider.class, "context") == null) {
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        return reflector(PicassoReflector.class).get();
    }

    @ForType(Picasso.class)
    interface PicassoReflector {
        @Static
        @Direct
        Picasso get();
    }
}
