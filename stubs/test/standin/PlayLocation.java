// Stand-in for Google Play services' location side, which has no service here:
// Robolectric shadows for GoogleApiClient's builder (a client that connects at once),
// the fused location provider (last location and updates from a location the start
// and the tests set), the location settings check (success, or resolution required
// with a pending intent to the location settings) and the Play-services availability
// check. The start location comes from the setting locs.location=lat,lng.
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public final class PlayLocation {

    public static final String LOCATION_SETTING = "locs.location";

    /** The device's position; null means no fix yet. */
    private static Location location;
    /** False makes the settings check answer "resolution required". */
    public static boolean settingsOn = true;
    /** What the availability check answers (0 = available). */
    public static int availability = ConnectionResult.SUCCESS;

    private static final List<LocationListener> listeners = new ArrayList<>();

    private PlayLocation() {
    }

    /** Back to the start state: the position from the setting, settings on, services available. */
    public static void reset() {
        listeners.clear();
        settingsOn = true;
        availability = ConnectionResult.SUCCESS;
        String[] latLng = System.getProperty(LOCATION_SETTING, "35.7000,51.4000").split(",");
        location = fix(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }

    /** Moves the device; listeners that asked for updates hear of it on the main looper. */
    public static void set(double lat, double lng) {
        location = fix(lat, lng);
        for (LocationListener listener : settingsOn ? new ArrayList<>(listeners) : new ArrayList<LocationListener>()) {
            post(() -> listener.onLocationChanged(new Location(location)));
        }
    }

    public static void clear() {
        location = null;
    }

    public static Location get() {
        return location == null ? null : new Location(location);
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A result that is there at once and is handed to its callback on the main looper. */
    static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;

        Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        /**
         * Cancelling does nothing here and isCanceled stays false, so a callback already set still
         * runs, unlike a real PendingResult, whose callback is not called once it is cancelled.
         */
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            post(() -> callback.onResult(result));
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    /** A client that connects as soon as it is asked to. */
    static final class Client extends GoogleApiClient {
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        boolean connected;

        @Override
        public void connect() {
            // Connecting always succeeds here, on the main looper, and the failure listeners are
            // stored but never called, unlike a real client, which reports a failed connection to
            // them.
            post(() -> {
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected((Bundle) null);
                }
            });
        }

        @Override
        public ConnectionResult blockingConnect() {
            connected = true;
            return new ConnectionResult(ConnectionResult.SUCCESS);
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            // Answers success at once without clearing an account, disconnecting or reconnecting.
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            // The api argument is ignored, so this is true for every API once the client is
            // connected.
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return new ConnectionResult(ConnectionResult.SUCCESS);
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Always false in this stub, even between connect() and its posted callback, while a
            // real client reports true during that time.
            return false;
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return failedListeners.contains(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.remove(listener);
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowBuilder {
        @RealObject
        private GoogleApiClient.Builder real;
        private final Client client = new Client();
        private boolean autoManage;

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
            client.callbacks.add(callback);
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder enableAutoManage(FragmentActivity activity,
                GoogleApiClient.OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            autoManage = true;
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            // An auto-managed client connects right here at build, not when the activity starts,
            // and it is never disconnected when the activity stops, as a real auto-managed client
            // would be; stopAutoManage is also empty.
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }

    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class ShadowFusedLocationApi {
        /** With location turned off in the settings there is no fix. */
        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            return settingsOn ? get() : null;
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            // The LocationRequest is ignored, interval and priority included: the listener hears
            // the current location once, right away, and after that only when set() moves the
            // device.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (location != null && settingsOn) {
                Location now = get();
                post(() -> listener.onLocationChanged(now));
            }
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            listeners.remove(listener);
            return new Done<>(Status.RESULT_SUCCESS);
        }
    }

    @Implements(className = "com.google.android.gms.internal.location.zzbk")
    public static class ShadowSettingsApi {
        @Implementation
        protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            if (settingsOn) {
                return new Done<>(new LocationSettingsResult(Status.RESULT_SUCCESS));
            }
            Context context = RuntimeEnvironment.getApplication();
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return new Done<>(new LocationSettingsResult(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)));
        }
    }

    @Implements(GooglePlayServicesUtilLight.class)
    public static class ShadowAvailability {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return availability;
        }

        @Implementation
        protected static boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
            return false;
        }
    }

    static {
        reset();
    }
}
