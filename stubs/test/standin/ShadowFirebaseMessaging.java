// Stand-in for Firebase Cloud Messaging's topic subscriptions, whose servers can't be
// reached here (and whose FirebaseApp needs the project's google-services settings).
// The served FirebaseMessaging stays; this shadow hands out one instance and keeps the
// topics the app subscribes to and unsubscribes from.
package standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {

    private static FirebaseMessaging instance;
    private static final Set<String> topics = new TreeSet<>();

    /** The topics the device is subscribed to. */
    public static synchronized Set<String> topics() {
        return new TreeSet<>(topics);
    }

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        }
        return instance;
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        synchronized (ShadowFirebaseMessaging.class) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (ShadowFirebaseMessaging.class) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
