// Stand-in for the App Indexing API's entry point (AppIndex), which no registry serves
// at a version that fits the other Play-services libraries: `a` is its API for a
// GoogleApiClient, `b` the API that takes what the user views (see c.d.a.b.i.i.h_2).
package c.d.a.b.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class b_2 {

    /** The API added to a GoogleApiClient; its service can't be reached, so it builds no client. */
    public static final Api<Api.ApiOptions.NoOptions> a = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    throw new UnsupportedOperationException("the App Indexing service can't be reached here");
                }
            }, new Api.ClientKey<>());

    /** The API that records the viewing actions. */
    public static final c_2 b = new c.d.a.b.i.i.h_2();

    private b_2() {
    }
}
