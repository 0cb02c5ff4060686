// Host-side shadow: on a device an answer takes a while to come back, and the screen's
// first frames (AppCompat makes the options menu on one) are drawn before it. The
// stand-in servers answer at once, while Robolectric is still starting the screen, so
// Volley hands each answer to the main thread LATENCY_MILLIS later on the looper's clock.
package standin;

import android.os.Handler;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = ExecutorDelivery.class, isInAndroidSdk = false)
public class ShadowVolleyDelivery {

    static final long LATENCY_MILLIS = 40;

    @RealObject
    private ExecutorDelivery delivery;

    @Implementation
    protected void __constructor__(Handler handler) {
        Executor later = command -> handler.postDelayed(command, LATENCY_MILLIS);
        Shadow.invokeConstructor(ExecutorDelivery.class, delivery, ClassParameter.from(Executor.class, later));
    }
}
