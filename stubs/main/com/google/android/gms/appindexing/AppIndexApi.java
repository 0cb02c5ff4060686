// Stand-in for App Indexing's AppIndexApi (see AppIndex): keeps the actions whose view started and
// not yet ended, as the indexing service would be told of them.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexApi {

    /** Views started and not yet ended. */
    public final List<Action> viewing = new ArrayList<>();

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        viewing.add(action);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        viewing.remove(action);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
