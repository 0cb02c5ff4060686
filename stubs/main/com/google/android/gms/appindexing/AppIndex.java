// Stand-in for Google's App Indexing API (not served for this Play services version), with the members
// the app calls: the API to add to a GoogleApiClient and AppIndexApi's start and end of a viewed page.
// Google's indexing service can't be reached from here, so the stand-in keeps the reported actions.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class AppIndex {

    /** The API a GoogleApiClient is built with; no client is ever built for it here. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    throw new UnsupportedOperationException("the App Indexing service is not reachable here");
                }
            }, new Api.ClientKey<>());

    /** Receives the started and ended views. */
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
