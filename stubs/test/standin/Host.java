// The host's side of a run, for the start and the tests: starts the stand-in
// servers, sets the settings that point the app at them, and drives the main
// looper while the app's requests go out and come back.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.net.URL;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

public final class Host {

    private static Backend backend;

    private Host() {
    }

    /** Starts the stand-in servers once and points the app's settings at them. */
    public static synchronized Backend start() {
        if (backend == null) {
            installPatchCapableConnections();
            try {
                backend = Backend.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(ShadowUrlUtil.URL_SETTING, backend.baseUrl());
            System.setProperty(FirebaseRemoteConfig.SERVER_SETTING, "stubs/data/remote_config.xml");
            Directions.start();
            try {
                System.setProperty(PublisherApps.URL_SETTING, PublisherApps.start().baseUrl());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return backend;
    }

    /**
     * Android's HttpURLConnection sends PATCH, the JDK's doesn't: as on a device, the
     * connections are made by OkHttp. The factory is set once for the whole JVM.
     */
    private static void installPatchCapableConnections() {
        try {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
            // an earlier sandbox set it
        }
    }

    /**
     * Runs the main looper for about realMillis of real time, so that answers from the servers arrive.
     * As on a device, the looper's clock follows real time meanwhile: frames and delayed work run.
     */
    public static void settle(long realMillis) {
        long start = System.currentTimeMillis();
        long passed = 0;
        shadowOf(Looper.getMainLooper()).idle();
        while (passed < realMillis) {
            sleep(20);
            long now = System.currentTimeMillis() - start;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
            passed = now;
        }
    }

    /** Lets simulated time pass, for the app's delayed work. */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle(200);
    }

    /** Adds the texts that a person sees in view and its children. */
    public static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
